/*
 * A tab strip whose tabs all use the custom_top_tab_item layout, with each tab's text copied into
 * that layout's title view. The view registers itself as its own selection listener when it is
 * built. It tints the selected title colorPrimary and unselected ones textColor, and forwards each
 * selection to a single OnTabCallback. setupWithViewPager rebuilds the tabs from the adapter's
 * page titles, so every tab passes through newTab and addTab.
 */
package de.galvotia.combat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.galvotia.combat.R;

public class TopTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

    /**
     * Set through setTabCallback. onTabSelected calls it without a null check, so it must be set
     * before any tab becomes selected.
     */
    private OnTabCallback mCallback;

    public TopTabLayout(Context context) {
        super(context);
        initUI();
    }

    public TopTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public TopTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        addOnTabSelectedListener(this);
    }

    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        tab.setCustomView(inflate(getContext(), R.layout.custom_top_tab_item, null));
        return tab;
    }

    /**
     * The custom view replaces the default label, so the tab text is copied into its title view;
     * text set on the tab after addTab is not copied.
     */
    @Override
    public void addTab(Tab tab) {

        View customContainerView = tab.getCustomView();
        if (customContainerView != null) {
            FontTextView title = customContainerView.findViewById(R.id.title);
            title.setText(tab.getText());
        }
        super.addTab(tab);
    }

    @Override
    public void onTabSelected(Tab tab) {
        View selectedContainerView = tab.getCustomView();
        if (selectedContainerView != null) {
            FontTextView title = selectedContainerView.findViewById(R.id.title);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        mCallback.onTabSelected(tab);
    }

    @Override
    public void onTabUnselected(Tab tab) {
        View unselectedContainer = tab.getCustomView();
        if (unselectedContainer != null) {
            FontTextView unselectedTitle = unselectedContainer.findViewById(R.id.title);
            unselectedTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.textColor));
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
        /* no op */
    }

    /**
     * Drops the tabs the superclass created and rebuilds them with custom views. The pager must
     * already have an adapter, because getCount is read from it directly.
     */
    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        int pagerSize = adapter.getCount();
        for (int i = 0; i < pagerSize; i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
    }

    public void setTabCallback(OnTabCallback callback) {
        mCallback = callback;
    }

    public interface OnTabCallback {
        void onTabSelected(Tab tab);
    }
}
