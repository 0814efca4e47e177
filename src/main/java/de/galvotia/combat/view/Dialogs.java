/*
 * Static helpers that build and immediately show MaterialDialog popups for messages,
 * confirmations, pick lists and caller-built views. Every dialog loads its title and content fonts
 * from the assets fonts folder, using file names held in string resources, each time it is built.
 * Button and list handlers dismiss the dialog first and then report the choice through one of the
 * three nested callback interfaces, so the caller gets the result after the dialog is gone. The
 * class keeps no state between calls.
 */
package de.galvotia.combat.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.galvotia.combat.R;
import de.galvotia.combat.util.SortingUtil;

import java.util.ArrayList;
import java.util.List;

public class Dialogs {

    /**
     * Asks about permissions with an OK button. The positive and the neutral handler both dismiss
     * and then call onPositive, so this dialog never reaches the callback's onNegative. The title
     * uses colorPrimary and no background color is set, unlike the other dialogs here.
     */
    public static void permissionsDialog(final Context c, String message, final DialogCallback callback) {
        new MaterialDialog.Builder(c)
                .titleColor(ContextCompat.getColor(c, R.color.colorPrimary))
                .title(R.string.permissions_title)
                .typeface(
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .content(message)
                .positiveText(R.string.other_ok)
                .positiveColorRes(R.color.colorPrimary)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                        DialogAction which) {
                        dialog.dismiss();
                        callback.onPositive();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                        DialogAction which) {
                        dialog.dismiss();
                        callback.onPositive();
                    }
                }).show();
    }

    /**
     * Shows a plain message with one OK button that only dismisses; nothing is reported back to
     * the caller.
     */
    public static void questionsNotAnswerDialog(final Context c, String message) {
        new MaterialDialog.Builder(c)
                .backgroundColor(ContextCompat.getColor(c, android.R.color.white))
                .titleColor(ContextCompat.getColor(c, R.color.colorPrimaryDark))
                .title(R.string.app_name)
                .typeface(
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .content(message)
                .contentColorRes(R.color.colorPrimary)
                .positiveText(R.string.other_ok)
                .positiveColorRes(R.color.colorPrimaryDark)
                .onPositive((dialog, which) -> dialog.dismiss()).show();

    }

    /**
     * Confirmation with OK and cancel: OK maps to callback.onPositive and cancel to
     * callback.onNegative, each called after the dialog is dismissed.
     */
    public static void siteDeleteDialog(final Context c, final String message, final DialogCallback callback) {
        new MaterialDialog.Builder(c)
                .backgroundColor(ContextCompat.getColor(c, android.R.color.white))
                .titleColor(ContextCompat.getColor(c, R.color.colorPrimaryDark))
                .title(R.string.app_name)
                .typeface(Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .content(message)
                .contentColorRes(R.color.colorPrimary)
                .positiveText(R.string.other_ok)
                .positiveColorRes(R.color.colorPrimaryDark)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    callback.onPositive();
                })
                .negativeText(R.string.other_cancel)
                .negativeColorRes(R.color.colorPrimaryDark)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    callback.onNegative();
                }).show();
    }

    /**
     * Copies the country names from the resource array into a list so that SortingUtil can reorder
     * it before display.
     */
    public static void countriesDialog(final Context c, final DialogListCallback callback) {
        List<String> countryNames = new ArrayList<>();
        String[] countries = c.getResources().getStringArray(R.array.countries_list_human);
        for (String country : countries) {
            countryNames.add(country);
        }
        // Sorting runs before the items are set, so the position passed to onSingleChoice indexes
        // the sorted list, not countries_list_human; callers that need the resource entry should
        // match on the returned text.
        SortingUtil.sortingCountries(countryNames);
        new MaterialDialog.Builder(c)
                .backgroundColor(ContextCompat.getColor(c, android.R.color.white))
                .titleColor(ContextCompat.getColor(c, R.color.colorPrimaryDark))
                .title(R.string.registration_country)
                .items(countryNames)
                .itemsCallback((dialog, itemView, position, text) -> {
                    dialog.dismiss();
                    callback.onSingleChoice(itemView, position, text);
                })
                .typeface(Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .contentColorRes(R.color.colorPrimary)
                .show();
    }

    /**
     * Receives the tapped row of a list dialog: its view, its index in the list as shown and its
     * label.
     */
    public interface DialogListCallback {
        void onSingleChoice(View itemView, int position, CharSequence text);
    }

    /**
     * Shows readable language names but hands back the matching id rather than the row index.
     */
    public static void languagesDialog(final Context c, final DialogListWithLocaleCallback callback) {
        final List<String> locales = new ArrayList<>();
        final List<String> localeIds = new ArrayList<>();
        String[] languagesHuman = c.getResources().getStringArray(R.array.languages_list_human);
        String[] languagesIds = c.getResources().getStringArray(R.array.languages_list_ids);
        // The loop runs over languages_list_human, so languages_list_ids must be at least as long
        // and in the same order, entry i of one naming entry i of the other. For example, with
        // names [English, Deutsch] and ids [en, de], tapping row 1 reports de.
        for (int i = 0; i < languagesHuman.length; i++) {
            locales.add(languagesHuman[i]);
            localeIds.add(languagesIds[i]);
        }
        new MaterialDialog.Builder(c)
                .backgroundColor(ContextCompat.getColor(c, android.R.color.white))
                .titleColor(ContextCompat.getColor(c, R.color.colorPrimaryDark))
                .title(R.string.settings_select_language)
                .items(locales)
                .itemsCallback((dialog, itemView, position, text) -> {
                    dialog.dismiss();
                    // localeIds is captured by the lambda and read at tap time; position maps
                    // straight into it because locales is never reordered.
                    callback.onSingleChoice(itemView, localeIds.get(position), text);
                })
                .typeface(Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .contentColorRes(R.color.colorPrimary)
                .show();
    }

    /**
     * Shows a caller-built view with no buttons and no callback, so the caller reads any input
     * from the view itself; passing true wraps the view in a scroll view.
     */
    public static void siteSettingsDialog(final Context c, final View customView) {
        new MaterialDialog.Builder(c)
                .backgroundColor(ContextCompat.getColor(c, android.R.color.white))
                .titleColor(ContextCompat.getColor(c, R.color.colorPrimaryDark))
                .title(R.string.other_benchmark)
                .customView(customView, true)
                .typeface(Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .contentColorRes(R.color.colorPrimary)
                .show();
    }

    /**
     * Same layout as questionsNotAnswerDialog: the message plus an OK button that only dismisses.
     */
    public static void helpDialog(final Context c, String message) {
        new MaterialDialog.Builder(c)
                .backgroundColor(ContextCompat.getColor(c, android.R.color.white))
                .titleColor(ContextCompat.getColor(c, R.color.colorPrimaryDark))
                .title(R.string.app_name)
                .typeface(Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .content(message)
                .contentColorRes(R.color.colorPrimary)
                .positiveText(R.string.other_ok)
                .positiveColorRes(R.color.colorPrimaryDark)
                .onPositive((dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Both the positive and the neutral action dismiss and then report onPositive; this overload
     * never calls onNegative.
     */
    public static void responseDialog(final Context c, String message, final DialogCallback callback) {
        new MaterialDialog.Builder(c)
                .backgroundColor(ContextCompat.getColor(c, android.R.color.white))
                .titleColor(ContextCompat.getColor(c, R.color.colorPrimaryDark))
                .title(R.string.app_name)
                .typeface(Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .content(message)
                .contentColorRes(R.color.colorPrimary)
                .positiveText(R.string.other_ok)
                .positiveColorRes(R.color.colorPrimaryDark)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    callback.onPositive();
                })
                .onNeutral((dialog, which) -> {
                    dialog.dismiss();
                    callback.onPositive();
                }).show();
    }

    /**
     * Overload without a callback: both handlers only dismiss the dialog.
     */
    public static void responseDialog(final Context c, String message) {
        new MaterialDialog.Builder(c)
                .backgroundColor(ContextCompat.getColor(c, android.R.color.white))
                .titleColor(ContextCompat.getColor(c, R.color.colorPrimaryDark))
                .title(R.string.app_name)
                .typeface(Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .content(message)
                .contentColorRes(R.color.colorPrimary)
                .positiveText(R.string.other_ok)
                .positiveColorRes(R.color.colorPrimaryDark)
                .onPositive((dialog, which) -> dialog.dismiss())
                .onNeutral((dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Uses a caller-supplied title and view on the bottom_tab_default background. Close maps to
     * onNegative and OK to onPositive. callback is only dereferenced when a button is tapped, and
     * it must be non-null by then.
     */
    public static void detailsPopupDialog(final Context c, final String title, View customView, DialogCallback callback) {
        new MaterialDialog.Builder(c)
                .backgroundColor(ContextCompat.getColor(c, R.color.bottom_tab_default))
                .titleColor(ContextCompat.getColor(c, R.color.textColor))
                .title(title)
                .typeface(Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.aa_bebasneue)),
                        Typeface.createFromAsset(c.getAssets(), "fonts/" + c.getString(R.string.lato_regular)))
                .customView(customView, true)
                .negativeColor(ContextCompat.getColor(c, R.color.colorPrimary))
                .negativeText(R.string.other_close)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    callback.onNegative();
                })
                .positiveColor(ContextCompat.getColor(c, R.color.colorPrimary))
                .positiveText(R.string.other_ok)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    callback.onPositive();
                })
                .show();
    }
    /**
     * Like DialogListCallback, but delivers the id taken from languages_list_ids instead of the
     * row index.
     */
    public interface DialogListWithLocaleCallback {
        void onSingleChoice(View itemView, String locale, CharSequence text);
    }

    /**
     * Two-way result for confirmation dialogs; some dialogs in this class only ever call
     * onPositive.
     */
    public interface DialogCallback {
        void onPositive();

        void onNegative();
    }

}
