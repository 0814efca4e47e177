/*
 * Shows the login screen inside this activity and skips it when earlier credentials were
 * remembered. initUI may lock the screen to portrait, then starts LoginFragment. onResume checks
 * the stored preferences and may move straight to MainActivity. Back presses go to the fragment in
 * the container.
 */
package de.galvotia.combat.screen.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseActivity;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.screen.login.LoginFragment;
import de.galvotia.combat.util.PrefsUtil;

public class LoginActivity extends BaseActivity {

  /**
   * Returns only the intent; the caller has to start it.
   */
  public static Intent startLogin(Activity activity) {
    return new Intent(activity, LoginActivity.class);
  }

  @Override protected void initUI() {
    // Whether to lock orientation comes from a boolean resource, so it can differ by device
    // configuration.
    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    startFragment(new LoginFragment());
  }

  @Override protected void onResume() {
    super.onResume();

    // All four stored values must be present. Any null one keeps the user on the login screen.
    if (PrefsUtil.isRememberMe(this)
        && PrefsUtil.getUsertype(this) != null
        && PrefsUtil.getLogin(this) != null
        && PrefsUtil.getPassword(this) != null) {

      startActivity(MainActivity.startMain(this, "unknown"));
      // Finishing removes the login screen from the back stack, so back from MainActivity does not
      // return here.
      finish();
    }
  }

  @Override protected void onBack() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
    // The cast assumes whatever sits in R.id.container is a BaseFragment. If the container is
    // empty, the press is ignored.
    if (fragment != null) ((BaseFragment) fragment).onBackPressed();
  }

  @Override protected void onBackText() {

  }

  @Override protected int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override protected boolean hasToolbar() {
    return false;
  }
}
