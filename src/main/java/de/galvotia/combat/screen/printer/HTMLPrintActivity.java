/*
 * Takes an HTML string from its intent and shows it in one fragment. The toolbar's back arrow goes
 * to that fragment, while the back text does nothing.
 */
package de.galvotia.combat.screen.printer;

import androidx.fragment.app.Fragment;

import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseActivity;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.screen.printer.fragment.HtmlPrintFragment;

/**
 * Shows the HTML overview PrintFragment puts in the "html" extra.
 */
public class HTMLPrintActivity extends BaseActivity {

  private String mHtml;

  @Override
  protected void getBundle() {
    // Null when the launching intent has no "html" extra; it is passed to the fragment as is.
    mHtml = getIntent().getStringExtra("html");
  }

  @Override
  protected void initUI() {
    startFragment(HtmlPrintFragment.newInstance(mHtml));
  }

  @Override
  protected void onBack() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
    // Cast to BaseFragment, so the fragment in the container must extend it.
    if (fragment != null) {
      ((BaseFragment) fragment).onBackPressed();
    }
  }

  /**
   * Empty, so tapping the back text has no effect on this screen.
   */
  @Override
  protected void onBackText() {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_htmlprint;
  }

  @Override
  protected boolean hasToolbar() {
    return true;
  }
}
