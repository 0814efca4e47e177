/*
 * Custom LinearLayout for the questions screen that inflates a layout holding a view pager and a
 * bottom progress bar, and passes page changes on to an OnQuestionsCallback. Each constructor
 * calls initUI, which looks up both views, calls setPagingEnabled(false) on the pager and
 * registers the page listener. The host is expected to set the callback before the adapter,
 * because setViewPagerAdapter uses the callback straight away.
 */
package de.galvotia.combat.screen.questions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.questions.adapter.QuestionsPagerAdapter;
import de.galvotia.combat.view.BottomProgressBar;
import de.galvotia.combat.view.CustomViewPager;

public class QuestionsView extends LinearLayout {
  BottomProgressBar bottomProgressBar;
  CustomViewPager viewPager;

  private OnQuestionsCallback mCallback;

  /**
   * Implemented by the host screen; on each page selection the title is set first, then the
   * progress, and onSetBottomProgress also runs whenever an adapter is set.
   */
  public interface OnQuestionsCallback {
    void onSetToolbarTitle(int page);
    void onSetBottomProgress();
  }

  public QuestionsView(Context context) {
    super(context);
    initUI();
  }

  public QuestionsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUI();
  }

  public QuestionsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initUI();
  }

  public QuestionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initUI();
  }

  private void initUI() {
    LayoutInflater layoutInflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(R.layout.screen_questions, this);

    bottomProgressBar = findViewById(R.id.bottom_progress);
    viewPager = findViewById(R.id.view_pager);

    viewPager.setPagingEnabled(false);

    onViewPagerListener();
  }

  /**
   * Shows value as a percent label and moves the bar to the same value, so 40 shows "40%".
   */
  public void setBottomProgress(int value) {
    bottomProgressBar.setRectText(String.valueOf(value) + "%");
    bottomProgressBar.setProgress(value, false);
  }

  public void setOffscreenPageLimit(int limit) {
    viewPager.setOffscreenPageLimit(limit);
  }

  private void onViewPagerListener() {
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
      }

      @Override
      public void onPageSelected(int position) {
        // The listener is registered in the constructor, before setCallback can run, so selections
        // made while no callback exists are ignored.
        if (mCallback != null) {
          mCallback.onSetToolbarTitle(position);
          mCallback.onSetBottomProgress();
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  public int getCurrentPage() {
    return viewPager.getCurrentItem();
  }

  public void setCurrentPage(int position) {
    viewPager.setCurrentItem(position);
  }

  /**
   * setCallback must have been called first, because mCallback is used here without a null check;
   * this call lets the host draw the initial progress for the new adapter.
   */
  public void setViewPagerAdapter(QuestionsPagerAdapter adapter) {
    viewPager.setAdapter(adapter);
    mCallback.onSetBottomProgress();
  }

  public void setCallback(OnQuestionsCallback callback) {
    mCallback = callback;
  }
}
