/*
 * Both public setters end in setLocale. It saves the code, sets the JVM default and updates the
 * resources of the given context and of the application in place, then returns the same context.
 */
package de.galvotia.combat.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language chosen in the settings (stored in PrefsUtil) to the app's resources.
 */
public class LocaleHelper {

  /**
   * The stored code wins; defaultLanguage is used only when none is stored, and it is then saved
   * as well.
   */
  public static Context onAttach(Context context, String defaultLanguage) {
    return setLocale(context, PrefsUtil.getLanguageCode(context, defaultLanguage));
  }

  /**
   * Falls back to the device language; reading the code never stores it.
   */
  public static String getLanguageCode(Context context) {
    return PrefsUtil.getLanguageCode(context, Locale.getDefault().getLanguage());
  }

  public static Context setLocale(Context context, String languageId) {
    PrefsUtil.setLanguageCode(context, languageId);
    Locale locale = new Locale(languageId);
    Locale.setDefault(locale);
    updateResources(context.getResources(), locale);
    // When getApplicationContext returns null, the first update is simply repeated on the same
    // resources.
    updateResources(context.getApplicationContext() != null
        ? context.getApplicationContext().getResources() : context.getResources(), locale);
    return context;
  }

  private static void updateResources(Resources resources, Locale locale) {
    // Copies the current configuration, so only the locale changes and other settings stay as they
    // were.
    Configuration configuration = new Configuration(resources.getConfiguration());
    configuration.setLocale(locale);
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
  }
}
