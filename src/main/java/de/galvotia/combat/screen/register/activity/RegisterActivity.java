/*
 * Hosts RegistrationFragment in its container, locks portrait orientation when the portrait_only
 * resource is true, and passes the toolbar back action on to the current fragment.
 */
package de.galvotia.combat.screen.register.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseActivity;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.screen.register.RegistrationFragment;

public class RegisterActivity extends BaseActivity {

    public static Intent startRegister(Activity activity) {
        return new Intent(activity, RegisterActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initUI() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        startFragment(new RegistrationFragment());
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void onBack() {
        // A missing fragment is ignored. Any fragment found is assumed to be a BaseFragment, and
        // the cast throws otherwise.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            ((BaseFragment) fragment).onBackPressed();
        }
    }

    @Override
    protected void onBackText() {

    }
}
