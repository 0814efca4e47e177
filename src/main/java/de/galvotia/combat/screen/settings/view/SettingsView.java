/*
 * Language setting view that shows the saved language, opens a languages dialog on tap and applies
 * the choice. On a pick, it stores the chosen title in preferences, calls LocaleHelper with the
 * dialog position, reloads the heading string and then notifies its callback so the host can
 * refresh its own text.
 */
package de.galvotia.combat.screen.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import de.galvotia.combat.R;
import de.galvotia.combat.util.LocaleHelper;
import de.galvotia.combat.util.PrefsUtil;
import de.galvotia.combat.view.Dialogs;
import de.galvotia.combat.view.FontTextView;

public class SettingsView extends RelativeLayout {

  AppCompatEditText edLanguage;
  FontTextView languageTitle;

  private OnSettingsCallback mCallback;

  public SettingsView(Context context) {
    super(context);
    initUI();
  }

  public SettingsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUI();
  }

  public SettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initUI();
  }

  public SettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initUI();
  }

  private void initUI() {
    // Inflate current layout to this view
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.screen_settings, this);

    edLanguage = findViewById(R.id.ed_language);
    languageTitle = findViewById(R.id.language_title);

    // Set language from preference
    if (PrefsUtil.getLanguage(getContext()) != null) {
      edLanguage.setText(PrefsUtil.getLanguage(getContext()));
    }

    // Choose Language listener
    onChooseLanguage();
  }

  // Choose Language listener
  private void onChooseLanguage() {
    edLanguage.setOnClickListener(v -> Dialogs.languagesDialog(getContext(), (view, position, title) -> {
      edLanguage.setText(title);
      // Save language in preference
      PrefsUtil.setLanguage(getContext(), title.toString());
      // Set current language
      LocaleHelper.setLocale(getContext(), position);
      // Read after setLocale, so the heading can show the string for the new language.
      languageTitle.setText(getContext().getString(R.string.settings_language));
      // Runs last, after the preference, locale and heading are updated, so the host sees the
      // finished change.
      if (mCallback != null) mCallback.onSetLanguage();
    }));
  }

  public void setCallback(OnSettingsCallback callback) {
    this.mCallback = callback;
  }

  public interface OnSettingsCallback {
    void onSetLanguage();
  }
}
