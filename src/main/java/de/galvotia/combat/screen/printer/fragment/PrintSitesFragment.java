/*
 * Draws a bubble chart of site scores inside PrintSitesView, labels each plotted site with its
 * 1-based position in the site list, and prints the rendered view as a bitmap. Account, chart and
 * site data arrive through arguments. initUI builds a ChartView over the view's gradient image and
 * bubble chart, feeds it the parsed scores, and then registers this fragment for chart-selection
 * and print callbacks. Three flags hold the bubble settings dialog's mutually exclusive data-scope
 * choice.
 */
package de.galvotia.combat.screen.printer.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.base.BaseFragment;
import de.galvotia.combat.screen.printer.view.PrintSitesView;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.screen.sites.response.BubbleChartResponse;
import de.galvotia.combat.screen.sites.response.SitesResponse;
import de.galvotia.combat.screen.sites.view.BubbleSettingsView;
import de.galvotia.combat.screen.sites.view.ChartView;
import de.galvotia.combat.util.PrintUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PrintSitesFragment extends BaseFragment implements PrintSitesView.OnPrintSitesCallback {

    private AccountsResponse mAccountsResponse;
    private BubbleChartResponse mBubbleChartResponse;
    private ArrayList<SitesResponse.SitesBean> mSitesBean;

    private PrintSitesView mPrintSitesView;
    /**
     * At most one of these three flags is true, because onSetChecked clears the other two whenever
     * one is set.
     */
    private boolean mIsAllDataChecked;
    private boolean mIsAllMyDataChecked;
    private boolean mIsAllMyCountryChecked;

    public static PrintSitesFragment newInstance(final AccountsResponse accountsResponse,
                                                 final BubbleChartResponse bubbleChartResponse,
                                                 final ArrayList<SitesResponse.SitesBean> sitesBean) {
        final PrintSitesFragment fragment = new PrintSitesFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("AccountsResponse", accountsResponse);
        // The chart response goes in as a Serializable and the others as Parcelables; getBundle
        // reads each back the same way and casts the chart response.
        bundle.putSerializable("BubbleChartResponse", bubbleChartResponse);
        bundle.putParcelableArrayList("SitesBean", sitesBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateFragment(final Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setToolbarBack(true);
        ((MainActivity) getActivity()).setToolbarBackText(false);
        ((MainActivity) getActivity()).setToolbarTitle(R.string.print_chart_overview);
        setHasOptionsMenu(true);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_print_sites;
    }

    @Override
    public int menuId() {
        return R.menu.menu_print_sites;
    }

    @Override
    public void getBundle() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mAccountsResponse = bundle.getParcelable("AccountsResponse");
            mBubbleChartResponse = (BubbleChartResponse) bundle.getSerializable("BubbleChartResponse");
            mSitesBean = bundle.getParcelableArrayList("SitesBean");
        }
    }

    @Override
    public void initUI(View view) {
        // The flags are reset each time the view is built, so an earlier settings choice does not
        // carry over into a recreated view.
        mIsAllDataChecked = false;
        mIsAllMyDataChecked = false;
        mIsAllMyCountryChecked = false;
        mPrintSitesView = view.findViewById(R.id.print_sites_view);
        final ChartView chartView = new ChartView(mAccountsResponse, mPrintSitesView.getGradientImageView(), mPrintSitesView.getBubbleChart());
        parseBubbleChart(chartView);
        mPrintSitesView.setOnPrintSitesCallback(this);
    }

    /**
     * Only a response whose result is 1 is drawn. A score entry gets label i + 1 when its site id
     * equals that of the site at index i; for example, every score entry for the third site gets
     * label 3. Every match is labelled, with no break. Any exception, such as a null site id, is
     * logged and leaves the chart undrawn.
     */
    private void parseBubbleChart(final ChartView chartView) {
        try {
            if (mBubbleChartResponse != null && mBubbleChartResponse.getResult() == 1) {
                final List<BubbleChartResponse.AllScoreArrayBean> allBubbleValues = mBubbleChartResponse.getAll_score_array();
                final List<BubbleChartResponse.ScoreArrayBean> currentBubbleValues = mBubbleChartResponse.getScore_array();
                if (mSitesBean != null && currentBubbleValues != null) {
                    for (int i = 0; i < mSitesBean.size(); i++) {
                        final SitesResponse.SitesBean value = mSitesBean.get(i);
                        if (value != null) {
                            for (final BubbleChartResponse.ScoreArrayBean scoreArrayBean : currentBubbleValues) {
                                if (value.getSite_id().equals(scoreArrayBean.getSite_id())) {
                                    scoreArrayBean.setLabel(i + 1);
                                }
                            }
                        }
                    }
                }
                // Runs even when mSitesBean is null, in which case the bubbles carry no labels.
                chartView.setBubbleData(getContext(), mAccountsResponse.getUser_id(), currentBubbleValues, allBubbleValues);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueSelected(final Entry entry, final Highlight highlight) {
        try {
            final BubbleEntry bubbleEntry = (BubbleEntry) entry;
            if (bubbleEntry != null) {
                final BubbleChartResponse.ScoreArrayBean value = (BubbleChartResponse.ScoreArrayBean) bubbleEntry.getData();
                if (value != null) {
                    for (int i = 0; i < mSitesBean.size(); i++) {
                        final SitesResponse.SitesBean bean = mSitesBean.get(i);
                        if (bean != null) {
                            if (value.getSite_id().equals(bean.getSite_id())) {
                                if (bean.isChecked()) {
                                    mPrintSitesView.getArrowGradientView().setTranslationXDownArrow(value.getxFromLocation());
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrint() {
        final RelativeLayout printView = mPrintSitesView.getPrintView();
        if (printView != null) {
            // The drawing cache must be enabled before getDrawingCache can return a bitmap of the
            // layout; if the bitmap is null, printing is skipped.
            printView.setDrawingCacheEnabled(true);
            final Bitmap bitmap = printView.getDrawingCache();
            if (bitmap != null) {
                final FragmentActivity activity = getActivity();
                // Throws NullPointerException if the fragment has no activity, before anything is
                // printed.
                Objects.requireNonNull(activity);
                PrintUtil.printBitmap(activity, bitmap);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returns true after opening the settings dialog; any other item is passed to super.
        if (item.getItemId() == R.id.action_settings) {
            onBubbleSettings();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void onBubbleSettings() {
        // The callback ties the dialog's choices to the three flags, so the dialog reads back
        // whatever scope was last set.
        new BubbleSettingsView(getContext(), mPrintSitesView, mAccountsResponse, new BubbleSettingsView.OnBubbleSettingsCallback() {
            @Override
            public void onSetChecked(final BubbleSettingsView.TYPE type, final boolean checked) {
                switch (type) {
                    case ALL_DATA:
                        mIsAllDataChecked = checked;
                        mIsAllMyDataChecked = false;
                        mIsAllMyCountryChecked = false;
                        break;
                    case ALL_MY_DATA:
                        mIsAllMyDataChecked = checked;
                        mIsAllDataChecked = false;
                        mIsAllMyCountryChecked = false;
                        break;
                    case ALL_COUNTRY_DATA:
                        mIsAllMyCountryChecked = checked;
                        mIsAllMyDataChecked = false;
                        mIsAllDataChecked = false;
                        break;
                }
            }

            @Override
            public boolean onGetChecked(final BubbleSettingsView.TYPE type) {
                switch (type) {
                    case ALL_DATA:
                        return mIsAllDataChecked;
                    case ALL_MY_DATA:
                        return mIsAllMyDataChecked;
                    case ALL_COUNTRY_DATA:
                        return mIsAllMyCountryChecked;
                }
                // Reached only for a type not handled by the switch, which then reads as
                // unchecked.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always pops the back stack, without checking any state.
        popBackStack();
    }
}
