/*
 * Abstract base for activities. onCreate sets the subclass layout, then calls getBundle, toolbar
 * setup, progress creation and initUI in that order, so initUI can rely on the toolbar views and
 * the progress view already existing. Toolbar setup looks up the toolbar view only when hasToolbar
 * is true, hides the default title in favor of a custom title view, and routes the navigation icon
 * to onBack and the back text view to onBackText. The fragment helpers swap the content of a
 * container view, and the progress helpers wrap one ProgressView.
 */
package de.galvotia.combat.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import de.galvotia.combat.R;
import de.galvotia.combat.constant.Tags;
import de.galvotia.combat.view.progress.ProgressView;

public abstract class BaseActivity extends AppCompatActivity {
  ProgressView progress;
  Toolbar toolbar;
  TextView toolbarTitle;
  TextView toolbarBack;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before setupToolbar, because findViewById only finds views once the layout is set.
    setContentView(getLayoutId());

    getBundle();
    setupToolbar(hasToolbar());
    initProgress();
    initUI();
  }

  private void initProgress() {
    progress = new ProgressView(this);
  }

  private void onToolbarBackTextListener() {
    toolbarBack.setOnClickListener(view -> onBackText());
  }

  private void onToolbarBackListener() {
    toolbar.setNavigationOnClickListener(view -> onBack());
  }

  private void setupToolbar(boolean hasToolbar) {
    if (hasToolbar) {
      toolbar = findViewById(R.id.toolbar);
      if (toolbar != null) {
        setSupportActionBar(toolbar);

        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarBack = toolbar.findViewById(R.id.toolbar_back);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
          supportActionBar.setDisplayShowTitleEnabled(false);
        }

        onToolbarBackListener();
        onToolbarBackTextListener();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // The superclass method is not called, so Back does nothing beyond what the subclass's onBack
    // does.
    onBack();
  }

  public void startFragment(Fragment fragment) {
    // Every fragment is tagged TEST_FRAGMENT_TAG; no back stack entry is added, so Back does not return to
    // the replaced one.
    getSupportFragmentManager().beginTransaction()
      .replace(R.id.container, fragment, Tags.TEST_FRAGMENT_TAG)
      .commit();
  }

  public void startFragmentWithBackStack(Fragment fragment) {
    getSupportFragmentManager().beginTransaction()
      .replace(R.id.container, fragment, Tags.TEST_FRAGMENT_TAG)
      .addToBackStack(null)
      .commit();
  }

  /**
   * Same as startFragment but into the given container id, also without a back stack entry.
   */
  public void startFragment(Fragment fragment, int container) {
    getSupportFragmentManager().beginTransaction()
      .replace(container, fragment, Tags.TEST_FRAGMENT_TAG)
      .commit();
  }

  public void progressShow(String message) {
    // Creates the progress view on demand for calls made before onCreate has created it.
    if (progress == null) {
      initProgress();
    }
    progress.show(message);
  }

  public void progressShow() {
    if (progress == null) {
      initProgress();
    }
    progress.show();
  }

  public void progressHide() {
    if (progress == null) {
      initProgress();
    }
    progress.hide();
  }


  public void setToolbarTitle(int title) {
    // No-op when the activity has no toolbar or its toolbar lacks a toolbar_title view.
    if (toolbarTitle != null) {
      toolbarTitle.setText(getString(title));
    }
  }

  public void setToolbarTitle(String title) {
    if (toolbarTitle != null) {
      toolbarTitle.setText(title);
    }
  }

  /**
   * Clears the back text while showing or hiding it.
   */
  public void setToolbarBackText(boolean visible) {
    setToolbarBackText(visible, "");
  }

  public void setToolbarBackText(boolean visible, String text) {
    if (toolbarBack != null) {
      toolbarBack.setText(text);
      toolbarBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public void setToolbarBack(boolean show) {
    // Without a toolbar set up, the up arrow is left untouched.
    if (toolbar != null) {
      ActionBar supportActionBar = getSupportActionBar();
      if (supportActionBar != null) {
        supportActionBar.setDisplayHomeAsUpEnabled(show);
      }
    }
  }

  protected abstract int getLayoutId();

  protected abstract boolean hasToolbar();

  protected abstract void initUI();

  protected abstract void onBack();

  protected abstract void onBackText();

  /**
   * Hook run before toolbar setup and initUI; values read from the intent here are therefore
   * available in initUI.
   */
  protected void getBundle() {
  }
}
