/*
 * Abstract base for fragments that drives subclass hooks from the lifecycle: onCreate calls
 * getBundle then onCreateFragment; onCreateView inflates layoutId and, while attached, calls
 * initUI and registerReceiver; onResume takes bundle from the target fragment and calls
 * onResumeFragment; onDestroy calls deinitUI and unregisterReceiver. Progress and navigation calls
 * are forwarded to the hosting activity, cast to BaseActivity. Fragment switches are posted
 * through a Handler on the calling thread's looper, so they run after the current callback
 * returns.
 */
package de.galvotia.combat.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.galvotia.combat.view.Dialogs;

public abstract class BaseFragment extends Fragment {
  public final static String BUNDLE_CUSTOMER_ID = "customer_id";
  public final static String BUNDLE_SITES = "sites";
  public final static String BUNDLE_ACCOUNTS = "accounts";
  public final static String BUNDLE_SITE_ID = "site_id";
  public final static String BUNDLE_DIMENSION = "dimension";
  public final static String BUNDLE_TYPE = "type";

  public final static int UNKNOWN_RESOURCE_ID = -1;
  /**
   * Full class name of the runtime subclass, not of BaseFragment.
   */
  public String TAG = getClass().getName();
  /**
   * In milliseconds; the delay only defers the switch until the current message has been handled.
   */
  private final static long DELAY_FRAGMENT_OPEN = 1;

  private View mRootView;
  private Menu mMenu;
  /**
   * Set in onCreateView and onResume from getTargetFragment.
   */
  Fragment targetFragment;

  /**
   * Arguments of the target fragment, set in onResume; stays null while no target is set.
   */
  Bundle bundle;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getBundle();
    onCreateFragment(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mRootView = inflater.inflate(layoutId(), container, false);

    if (isAdded()) {
      targetFragment = getTargetFragment();

      initUI(mRootView);
      registerReceiver();
    }

    return mRootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getTargetFragment() != null) {
      targetFragment = getTargetFragment();
      // bundle holds the target's arguments, not this fragment's own.
      bundle = targetFragment.getArguments();
    }

    onResumeFragment();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The target is cleared before state is saved, so it is not restored with the fragment and
    // onResume then leaves bundle unchanged.
    setTargetFragment(null, -1);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    deinitUI();
    unregisterReceiver();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    int menuId = menuId();
    // A menuId of UNKNOWN_RESOURCE_ID (-1) skips inflation, leaving mMenu unset.
    if (menuId != UNKNOWN_RESOURCE_ID) {
      inflater.inflate(menuId, menu);
      initMenu(menu);
      super.onCreateOptionsMenu(menu, inflater);
    }
  }

  /**
   * Stores the menu inflated in onCreateOptionsMenu
   */
  public void initMenu(Menu menu) {
    mMenu = menu;
  }

  public Menu getMenu() {
    return mMenu;
  }

  public View getRootView() {
    return mRootView;
  }

  /**
   * Throws a ClassCastException if the host is not a BaseActivity, and a NullPointerException when
   * detached.
   */
  public void progressShow(String message) {
    ((BaseActivity) getActivity()).progressShow(message);
  }

  public void progressShow() {
    ((BaseActivity) getActivity()).progressShow();
  }

  public void progressHide() {
    // Unlike the show methods, failures here are caught and printed, so hiding after detaching
    // does not crash.
    try {
      ((BaseActivity) getActivity()).progressHide();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows message in a dialog, unless the screen has already been left.
   */
  public void showError(int message) {
    if (isAdded()) {
      Dialogs.responseDialog(getContext(), getString(message));
    }
  }

  public void startFragment(Fragment fragment) {
    // getActivity is read when the post runs, not when it is scheduled; if the fragment has
    // detached by then, the exception is caught and printed.
    new Handler().postDelayed(() -> {
      try {
        ((BaseActivity) getActivity()).startFragment(fragment);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }, DELAY_FRAGMENT_OPEN);
  }

  public void startFragmentWithBackStack(Fragment fragment) {
    new Handler().postDelayed(() -> {
      try {
        ((BaseActivity) getActivity()).startFragmentWithBackStack(fragment);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }, DELAY_FRAGMENT_OPEN);
  }

  public void popBackStack() {
    // Pops the latest entry of this fragment's manager; startFragment adds no entry, so only
    // startFragmentWithBackStack transactions are undone this way.
    if (getFragmentManager() != null) {
      getFragmentManager().popBackStack();
    }
  }

  public abstract int layoutId();

  public abstract int menuId();

  public abstract void initUI(View rootView);

  public void getBundle() {
  }

  public void onCreateFragment(Bundle savedInstanceState) {
  }

  public void onResumeFragment() {
  }

  public void deinitUI() {
  }

  public void registerReceiver() {
  }

  public void unregisterReceiver() {
  }

  /**
   * Empty hooks; nothing in BaseFragment calls onBackPressed or onBackTextPressed.
   */
  public void onBackPressed() {
  }

  public void onBackTextPressed() {
  }
}
