/*
 * Builds a details screen from an inflated layout that holds a top tab strip, a pager and a bottom
 * strip of four fixed filter tabs. Every constructor runs the same setup, so the children are
 * wired as soon as the view exists, but the pages appear only after setTopTabsAdapter supplies a
 * fragment adapter. Taps in either strip are reported through one optional callback, and the last
 * reported filter position is kept so the host can read it back later.
 */
package de.galvotia.combat.screen.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.details.adapter.DetailsPagerAdapter;
import de.galvotia.combat.screen.details.model.DetailsModel;
import de.galvotia.combat.view.BottomTabLayout;
import de.galvotia.combat.view.TopTabLayout;

import java.util.ArrayList;

public class DetailsView extends LinearLayout {

    /**
     * Optional listener. While it is null, top tab taps still switch pages, but no selection is
     * reported and no filter position is stored.
     */
    private OnTabBarCallback mCallback;

    /**
     * Index of the last reported filter tab, from 0 to 3 in the order the tabs are added. It
     * starts at 0 and changes only when a callback is set at the moment of the tap.
     */
    private int mCurrentBottomTab = 0;
    BottomTabLayout bottomTabLayout;
    TopTabLayout topTabLayout;
    ViewPager viewPager;

    public DetailsView(Context context) {
        super(context);
        initUI();
    }

    public DetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public DetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public DetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
    }

    /**
     * The layout is inflated with this view as its parent, so its views become children here. The
     * findViewById lookups below depend on that, and addTabsFilter and the listener setup need
     * those fields to be non-null.
     */
    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.screen_details, this);

        topTabLayout = findViewById(R.id.top_tabs);
        bottomTabLayout = findViewById(R.id.tabs_filter);
        viewPager = findViewById(R.id.pager);
        addTabsFilter();
        onTabSelectedListener();
    }

    private void addTabsFilter() {
        bottomTabLayout.addTab(bottomTabLayout.newTab().setText(R.string.details_very_high_risk)
                .setIcon(R.mipmap.tab_very_high_risk));

        bottomTabLayout.addTab(bottomTabLayout.newTab().setText(R.string.details_high_risk)
                .setIcon(R.mipmap.tab_high_risk));

        bottomTabLayout.addTab(bottomTabLayout.newTab().setText(R.string.details_medium_risk)
                .setIcon(R.mipmap.tab_medium_risk));

        bottomTabLayout.addTab(bottomTabLayout.newTab().setText(R.string.details_low_risk)
                .setIcon(R.mipmap.tab_low_risk));

        // The position is stored inside the null check. A tap on the third filter before
        // setCallback is called therefore leaves getCurrentBottomTab at its old value instead of
        // 2.
        bottomTabLayout.setTabCallback(tab -> {
            if (mCallback != null) {
                mCurrentBottomTab = tab.getPosition();
                mCallback.onFilterSelected(mCurrentBottomTab);
            }
        });
    }

    private void onTabSelectedListener() {
        // Keeps the two directions in sync. Swiping the pager moves the top tab indicator through
        // this listener, and tapping a top tab moves the pager through the callback below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(topTabLayout));

        topTabLayout.setTabCallback(tab -> {
            viewPager.setCurrentItem(tab.getPosition());

            if (mCallback != null) {
                mCallback.onPageSelected(tab.getPosition());
            }
        });
    }

    public void setTopTabsAdapter(FragmentManager manager, ArrayList<DetailsModel> models, String siteId) {
        // The index is read before the adapter is replaced so that it can be selected again
        // afterwards. For example, if page 2 is showing, page 2 of the new adapter is shown after
        // the refresh.
        int currentPosition = viewPager.getCurrentItem();

        // The limit is set to the model count, so every page stays created offscreen. With 5
        // models, all 5 fragments are kept alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(models.size());
        viewPager.setAdapter(new DetailsPagerAdapter(manager, models, siteId));
        topTabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentPosition);
    }

    public void setCallback(OnTabBarCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Contract for the host. onFilterSelected receives the bottom filter index, where 0 is the
     * first tab added, and onPageSelected receives the tapped top tab index.
     */
    public interface OnTabBarCallback {
        void onFilterSelected(int position);

        void onPageSelected(int position);
    }

    public int getCurrentBottomTab() {
        return mCurrentBottomTab;
    }
}
