/*
 * Reads the screen type and account list from the launching intent, picks the first fragment from
 * them, and passes both toolbar back actions to the fragment in the container. initUI uses the
 * fields that getBundle sets, so getBundle has to run first.
 */
package de.galvotia.combat;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import de.galvotia.combat.base.BaseActivity;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.screen.accounts.AccountsFragment;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.screen.sites.SitesFragment;
import de.galvotia.combat.util.PrefsUtil;

import java.util.ArrayList;

/**
 * Hosts the signed-in screens. "practice" opens the accounts grid with the accounts passed in;
 * "unknown" (a remembered login) picks the screen by the stored user type, and the fragment logs
 * in again with the stored credentials.
 */
public class MainActivity extends BaseActivity {

  private String mType;
  private ArrayList<AccountsResponse> mAccounts;

  /**
   * Carries only the type, so getBundle later reads mAccounts as null.
   */
  public static Intent startMain(Activity activity, String type) {
    return new Intent(activity, MainActivity.class).putExtra(BaseFragment.BUNDLE_TYPE, type);
  }

  public static Intent startMain(Activity activity, String type, ArrayList<AccountsResponse> accounts) {
    return startMain(activity, type).putParcelableArrayListExtra(BaseFragment.BUNDLE_ACCOUNTS, accounts);
  }

  @Override
  protected void getBundle() {
    mType = getIntent().getStringExtra(BaseFragment.BUNDLE_TYPE);
    mAccounts = getIntent().getParcelableArrayListExtra(BaseFragment.BUNDLE_ACCOUNTS);
  }

  @Override
  protected void initUI() {
    // Only "unknown" with a stored usertype of "farmer" opens the sites screen, and it gets an
    // empty account. Every other pair shows the accounts grid, including "unknown" with another
    // usertype. The literals sit on the left, so a null type or usertype simply fails the test.
    if ("unknown".equals(mType) && "farmer".equals(PrefsUtil.getUsertype(this))) {
      startFragment(SitesFragment.newInstance(new AccountsResponse(), "unknown"));
    } else {
      startFragment(AccountsFragment.newInstance(mAccounts));
    }
  }

  @Override
  protected void onBack() {
    // The fragment in R.id.container is cast to BaseFragment, so every fragment placed there must
    // extend it; when none is shown the press is dropped.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
    if (fragment != null) {
      ((BaseFragment) fragment).onBackPressed();
    }
  }

  @Override
  protected void onBackText() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
    if (fragment != null) {
      ((BaseFragment) fragment).onBackTextPressed();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected boolean hasToolbar() {
    return true;
  }
}
