/*
 * Hosts a single screen that shows a title and an HTML page passed in by the caller.
 * startTermsAndPrivacy packs both into intent extras, getBundle reads them back into fields, and
 * initUI hands them to TermsAndPrivacyFragment, which renders them.
 */
package de.galvotia.combat.screen.terms_and_privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseActivity;

/**
 * Page, that contain terms and privacy.
 */

public class TermsAndPrivacyActivity extends BaseActivity {

    private String mTitle;
    private String mHtml;

    /**
     * Only builds the intent, and the caller must start it. The extra keys here must match the
     * ones read in getBundle.
     */
    public static Intent startTermsAndPrivacy(Activity context, String title, String page) {
        return new Intent(context, TermsAndPrivacyActivity.class).putExtra("title", title)
                .putExtra("html", page);
    }

    @Override
    protected void getBundle() {
        Intent intent = getIntent();
        // Without an intent both fields stay null and are handed to the fragment as null.
        if (intent != null) {
            mTitle = intent.getStringExtra("title");
            mHtml = intent.getStringExtra("html");
        }
    }

    @Override
    protected void initUI() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        startFragment(TermsAndPrivacyFragment.newInstance(mTitle, mHtml));
    }

    @Override
    protected void onBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_terms_and_privacy;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void onBackText() {

    }
}
