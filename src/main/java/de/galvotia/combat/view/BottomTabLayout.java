/*
 * Gives each tab a custom view with a title and an image, copies the tab's text and icon into it
 * when the tab is added, and colors the title by the tab's position. The layout registers itself
 * as its own selection listener. It recolors on selection changes and forwards selections, but not
 * reselections, to an optional callback.
 */
package de.galvotia.combat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import de.galvotia.combat.R;

/**
 * Custom class for binding the bottom navigation tabs
 */
public class BottomTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

  private OnTabCallback mCallback;

  public interface OnTabCallback {
    void onTabSelected(Tab tab);
  }

  public void setTabCallback(OnTabCallback callback) {
    mCallback = callback;
  }

  public BottomTabLayout(Context context) {
    super(context);
    initUI();
  }

  public BottomTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUI();
  }

  public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initUI();
  }

  private void initUI() {
    // Registering itself means onTabSelected and onTabUnselected fire without any outside wiring.
    addOnTabSelectedListener(this);
  }

  @Override
  public Tab newTab() {
    Tab tab = super.newTab();
    @SuppressLint("InflateParams")
    View view = inflate(getContext(), R.layout.custom_bottom_tab_item, null);
    tab.setCustomView(view);
    return tab;
  }

  @Override
  public void addTab(Tab tab) {
    View view = tab.getCustomView();
    // Tabs without a custom view skip the copy and the coloring.
    if (view != null) {
      FontTextView title = view.findViewById(R.id.title);
      title.setText(tab.getText());

      ImageView image = view.findViewById(R.id.image);

      image.setImageDrawable(tab.getIcon());
    }
    super.addTab(tab);
    // Coloring comes after super.addTab, since the tab's position is only assigned when it is
    // added.
    setTabColor(tab);
  }

  @Override
  public void onTabSelected(Tab tab) {
    setTabColor(tab);
    if (mCallback != null)
      mCallback.onTabSelected(tab);
  }

  @Override
  public void onTabUnselected(Tab tab) {
    setTabColor(tab);
  }

  @Override
  public void onTabReselected(Tab tab) {
  }

  private void setTabColor(Tab tab) {
    View view = tab.getCustomView();
    if (view != null) {
      FontTextView title = view.findViewById(R.id.title);
      // The color depends only on position: 0 to 3 map from very_high_risk down to low_risk, and
      // later positions keep their current color.
      switch (tab.getPosition()) {
        case 0:
          title.setTextColor(ContextCompat.getColor(getContext(), R.color.very_high_risk));
          break;
        case 1:
          title.setTextColor(ContextCompat.getColor(getContext(), R.color.high_risk));
          break;
        case 2:
          title.setTextColor(ContextCompat.getColor(getContext(), R.color.medium_risk));
          break;
        case 3:
          title.setTextColor(ContextCompat.getColor(getContext(), R.color.low_risk));
          break;
      }
    }
  }
}
