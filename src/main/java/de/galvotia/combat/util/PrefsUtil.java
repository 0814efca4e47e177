/*
 * Reads and writes the app's user settings as key-value pairs in one private SharedPreferences
 * file named main_prefs: login, password, remember-me flag, user type, tooltip flag, language and
 * language code. Each setter writes with apply(), which updates the in-memory values at once and
 * saves to disk in the background, so a getter called right after sees the new value. Getters
 * return null for unset strings, false for unset flags, and the caller's default for the language
 * code.
 */
package de.galvotia.combat.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    /**
     * Every key below lives in this one file. Renaming a key constant makes values saved earlier
     * unreadable under the new name.
     */
    private static final String MAIN_PREFS = "main_prefs";
    private static final String LOGIN = "login";
    private static final String PASSWORD = "password";
    private static final String REMEMBER_ME = "remember_me";
    private static final String TOOLTIPS_SITE_ENABLED = "tooltips_site_enabled";
    /**
     * Language and language code are kept under separate keys and are never written together, so
     * setting one leaves the other unchanged.
     */
    private static final String SELECTED_LANGUAGE = "language";
    private static final String SELECTED_LANGUAGE_CODE = "language_code";
    private static final String USERTYPE = "usertype";

    /**
     * Passing null stores null, which SharedPreferences treats as removing the key, so getLogin
     * then returns null.
     */
    public static void setLogin(Context context, String login) {
        SharedPreferences preferences = context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putString(LOGIN, login).apply();
    }

    public static String getLogin(Context context) {
        return context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE).getString(LOGIN, null);
    }

    public static void setUsertype(Context context, String usertype) {
        SharedPreferences preferences = context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putString(USERTYPE, usertype).apply();
    }

    public static String getUsertype(Context context) {
        return context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE).getString(USERTYPE, null);
    }

    public static void setPassword(Context context, String password) {
        SharedPreferences preferences = context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putString(PASSWORD, password).apply();
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE).getString(PASSWORD, null);
    }

    public static void setRememberMe(Context context, boolean isRemember) {
        SharedPreferences preferences = context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(REMEMBER_ME, isRemember).apply();
    }

    public static boolean isRememberMe(Context context) {
        return context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE).getBoolean(REMEMBER_ME, false);
    }

    public static void setTooltipSitesShow(Context context, boolean isTooltipSitesShow) {
        SharedPreferences preferences = context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(TOOLTIPS_SITE_ENABLED, isTooltipSitesShow).apply();
    }

    public static boolean isTooltipSitesShow(Context context) {
        return context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE).getBoolean(TOOLTIPS_SITE_ENABLED, false);
    }

    public static void setLanguageCode(Context context, String languageCode) {
        SharedPreferences preferences = context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putString(SELECTED_LANGUAGE_CODE, languageCode).apply();
    }

    /**
     * defaultCode is returned whenever no code has been saved. For example, getLanguageCode(ctx,
     * "en") gives "en" before any call to setLanguageCode and the saved code afterwards.
     */
    public static String getLanguageCode(Context context, String defaultCode) {
        return context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE).getString(SELECTED_LANGUAGE_CODE, defaultCode);
    }

    public static void setLanguage(Context context, String language) {
        SharedPreferences preferences = context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putString(SELECTED_LANGUAGE, language).apply();
    }

    public static String getLanguage(Context context) {
        return context.getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE).getString(SELECTED_LANGUAGE, null);
    }
}
