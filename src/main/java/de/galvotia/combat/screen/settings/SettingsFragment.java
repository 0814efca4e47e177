/*
 * Settings screen fragment that hosts a SettingsView and sets up the MainActivity toolbar with a
 * back button, no back text and the settings title. It listens to the view and sets the title
 * again after a language change, so the title is read from resources once more. The casts assume
 * the host activity is a MainActivity.
 */
package de.galvotia.combat.screen.settings;

import android.os.Bundle;
import android.view.View;

import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.screen.settings.view.SettingsView;

public class SettingsFragment extends BaseFragment implements SettingsView.OnSettingsCallback {

  public static SettingsFragment newInstance() {
    SettingsFragment settingsFragment = new SettingsFragment();
    // Gives the fragment an empty argument bundle, since it needs no parameters.
    settingsFragment.setArguments(new Bundle());
    return settingsFragment;
  }

  @Override
  public int layoutId() {
    return R.layout.fragment_settings;
  }

  @Override
  public int menuId() {
    return UNKNOWN_RESOURCE_ID;
  }

  @Override
  public void onCreateFragment(Bundle savedInstanceState) {
    ((MainActivity)getActivity()).setToolbarBack(true);
    ((MainActivity)getActivity()).setToolbarBackText(false);
    ((MainActivity)getActivity()).setToolbarTitle(R.string.settings_title);
  }

  @Override
  public void initUI(View view) {
    SettingsView settingsView = view.findViewById(R.id.settings_view);
    settingsView.setCallback(this);
  }

  /**
   * Reads the title resource again after the view has switched the locale.
   */
  @Override
  public void onSetLanguage() {
    ((MainActivity)getActivity()).setToolbarTitle(R.string.settings_title);
  }

  @Override
  public void onBackPressed() {
    popBackStack();
  }

}
