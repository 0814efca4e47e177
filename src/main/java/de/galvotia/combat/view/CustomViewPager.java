/*
 * While paging is off, both touch entry points return false, so the pager neither takes a gesture
 * from its children nor handles one itself. Paging starts enabled.
 */
package de.galvotia.combat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

  private boolean mPagingEnabled = true;

  public CustomViewPager(Context context) {
    super(context);
  }

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The && short-circuits, so with paging off the superclass never sees the event.
    return mPagingEnabled && super.onTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return mPagingEnabled && super.onInterceptTouchEvent(event);
  }

  /**
   * Takes effect from the next touch event on.
   */
  public void setPagingEnabled(boolean enabled) {
    this.mPagingEnabled = enabled;
  }
}
