/*
 * Logs which app screen the user opens as a Firebase Analytics SELECT_CONTENT event. The
 * content-type labels come from string resources. The constructor copies them into the static
 * CONTENT_* fields before it gets the analytics instance. Callers then pass one of those fields to
 * selectContent.
 */
package de.galvotia.combat.firebase;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.galvotia.combat.R;

public class FirebaseController {

    /**
     * These are static so any screen can read them without a controller. They stay null until the
     * first FirebaseController is built, and each later construction overwrites them with the
     * current resource strings.
     */
    public static String CONTENT_LOGIN, CONTENT_FARM_SITES, CONTENT_QUESTIONS, CONTENT_ACCOUNTS,
            CONTENT_REGISTRATION, CONTENT_QUESTION_DETAILS, CONTENT_EDIT_QUESTION, CONTENT_ADD_FARM_SITE, CONTENT_ADD_PRODUCER;

    private final FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseController(Application app) {
        initContent(app);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);
    }

    private void initContent(Application app) {
        CONTENT_LOGIN = app.getString(R.string.firebase_login);
        CONTENT_FARM_SITES = app.getString(R.string.firebase_farm_sites_and_charts);
        CONTENT_ACCOUNTS = app.getString(R.string.firebase_accounts);
        CONTENT_QUESTIONS = app.getString(R.string.firebase_questions);
        CONTENT_QUESTION_DETAILS = app.getString(R.string.firebase_question_details);
        CONTENT_REGISTRATION = app.getString(R.string.firebase_registration);
        CONTENT_EDIT_QUESTION = app.getString(R.string.firebase_edit_question);
        CONTENT_ADD_FARM_SITE = app.getString(R.string.firebase_add_farm_site);
        CONTENT_ADD_PRODUCER = app.getString(R.string.firebase_add_producer);
    }

    /**
     * Wraps the key in a Bundle as the standard content-type parameter and logs it under the
     * standard select-content event. Pass one of the CONTENT_* labels.
     */
    public void selectContent(String key) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, key);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
