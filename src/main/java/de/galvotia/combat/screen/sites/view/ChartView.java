/*
 * Turns site scores and a wider set of score points into bubble chart data sets and shows them on
 * a supplied BubbleChart. The constructor stores the account, the GradientImageView that supplies
 * colors and location positions, and the chart, then applies chart-wide settings once.
 * setBubbleData is the entry point. generateBubbleData fixes both axes, then adds data sets in a
 * set order: one per site score; hidden per-point sets for all points and for the given customer,
 * each followed by a marker at their average; then hidden sets for the account's country. A new
 * PopupView is then installed to describe a tapped site.
 */
package de.galvotia.combat.screen.sites.view;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.screen.sites.response.BubbleChartResponse;
import de.galvotia.combat.view.GradientImageView;

import java.util.ArrayList;
import java.util.List;

public class ChartView {

  /**
   * MIN_XY and MIN_SIZE seed getMaxVal's scan, so its running maxima never fall below 20 and 5.
   */
  private static final float MIN_XY = 20.f, MIN_XY_OFFSET = 30, MIN_SIZE = 5f;

  private BubbleChart bubbleChart;

  private GradientImageView imageView;

  /**
   * Its country decides which score points join the hidden country group in
   * createAllCountryDataScoreBubble.
   */
  private AccountsResponse mAccountsResponse;

  public ChartView(AccountsResponse mAccountsResponse, GradientImageView imageView, BubbleChart bubbleChart) {
    this.imageView = imageView;
    this.bubbleChart = bubbleChart;
    this.mAccountsResponse = mAccountsResponse;

    // Chart settings are applied once here; data arrives later through setBubbleData, which may
    // run repeatedly.
    initBubbleChart();
  }

  private void initBubbleChart() {
    // no description text
    bubbleChart.getDescription().setEnabled(false);
    bubbleChart.setDrawGridBackground(false);
    bubbleChart.setTouchEnabled(true);
    bubbleChart.setClipValuesToContent(true);

    // enable scaling and dragging
    bubbleChart.setDragEnabled(true);
    bubbleChart.setScaleEnabled(true);

    bubbleChart.setMaxVisibleValueCount(2000);

    bubbleChart.setPinchZoom(true);

    Legend l = bubbleChart.getLegend();
    l.setEnabled(false);

    // These are the View's own scale properties, reset to 1 so the chart is drawn untransformed;
    // zooming comes from the chart's scale and pinch settings above.
    bubbleChart.setScaleX(1.f);
    bubbleChart.setScaleY(1.f);
    bubbleChart.setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  /**
   * Both axes get the same 0 to maxY range, so x and y scores share one scale; the right Y axis is
   * hidden so only the left one shows labels.
   */
  private void initAxis(float maxY) {
    bubbleChart.getAxisRight().setEnabled(false);

    YAxis leftAxis = bubbleChart.getAxisLeft();
    leftAxis.setAxisMinimum(0f);
    leftAxis.setAxisMaximum(maxY);

    XAxis xAxis = bubbleChart.getXAxis();
    xAxis.setAxisMinimum(0f);
    xAxis.setAxisMaximum(maxY);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
  }

  /**
   * Each call replaces the chart's data with a freshly built BubbleData and redraws it, then
   * installs a new marker. customer_id picks which score points form the customer's own group.
   */
  public void setBubbleData(Context context, String customer_id, List<BubbleChartResponse.ScoreArrayBean> data, List<BubbleChartResponse.AllScoreArrayBean> allScore) {
    BubbleData bubbleData = generateBubbleData(context, customer_id, data, allScore);
    bubbleChart.setData(bubbleData);
    bubbleChart.invalidate();

    MarkerView mv = new PopupView(context, R.layout.bubble_popup_item);
    bubbleChart.setMarker(mv);
  }

  private BubbleData generateBubbleData(Context context, String customer_id, List<BubbleChartResponse.ScoreArrayBean> data, List<BubbleChartResponse.AllScoreArrayBean> allScore) {
    // getMaxVal returns 105 whatever the data, so both axes run from 0 to 105.
    float maxY = getMaxVal(allScore);
    initAxis(maxY);

    BubbleData bd = new BubbleData();
    bd.setDrawValues(false);

    // Site sets are added first and so hold the lowest data set indexes; the hidden groups and
    // their markers follow in the order of these calls.
    createScoreArrayBubbles(bd, data);
    createAllDataScoreBubble(context, bd, allScore);
    createAllMyDataScoreBubble(context, customer_id, bd, allScore);
    createAllCountryDataScoreBubble(bd, allScore);

    return bd;
  }

  /**
   * Each site gets a data set of its own, labeled with its site id, so its visibility follows that
   * bean's isVisible flag independently of other sites.
   */
  private void createScoreArrayBubbles(BubbleData bd, List<BubbleChartResponse.ScoreArrayBean> scoreArray) {
    for (BubbleChartResponse.ScoreArrayBean scoreSet : scoreArray) {
      float x = scoreSet.getX();
      float y = scoreSet.getY();

      float size = scoreSet.getRelative_risk();
      float shapeIndex = scoreSet.getLabel();

      int color = imageView.getLocationColor(scoreSet.getLocation());
      // Writes the location's x position back into the bean, so this call changes the caller's
      // list items.
      scoreSet.setxFromLocation(imageView.getXFromLocation(scoreSet.getLocation()));

      // Relative risk below 10 is raised to 10 so small risks still draw a visible bubble: risk 3
      // becomes size 10, risk 40 stays 40.
      if (size < 10) size = 10f;

      ArrayList<BubbleEntry> entries = new ArrayList<>();
      BubbleEntry bubbleEntry = new BubbleEntry(x, y, size, shapeIndex, scoreSet);
      entries.add(bubbleEntry);

      BubbleDataSet ds = new BubbleDataSet(entries, scoreSet.getSite_id());
      ds.setVisible(scoreSet.isVisible());
      ds.setDrawValues(true);
      // Alpha 204 of 255 draws the bubble at 80 percent opacity.
      ds.setColor(color, 204);
      bd.addDataSet(ds);
    }
  }

  /**
   * Adds one hidden all_score set per point while summing coordinates, then places a marker at the
   * mean: points at (10, 20) and (30, 40) put it at (20, 30). With an empty list both sums are
   * divided by 0, giving NaN.
   */
  private void createAllDataScoreBubble(Context context, BubbleData bd, List<BubbleChartResponse.AllScoreArrayBean> scoreArray) {
    float x_base = 0.f, y_base = 0.f;
    int size = scoreArray.size();

    for (BubbleChartResponse.AllScoreArrayBean allScoreSet : scoreArray) {
      float x = allScoreSet.getX();
      float y = allScoreSet.getY();
      x_base += x;
      y_base += y;

      ArrayList<BubbleEntry> entries = new ArrayList<>();
      BubbleEntry bubbleEntry = new BubbleEntry(x, y, 5, 555, allScoreSet);
      entries.add(bubbleEntry);

      BubbleDataSet ds = new BubbleDataSet(entries, "all_score");
      ds.setVisible(false);
      ds.setDrawValues(false);
      ds.setColor(imageView.getBlackColor(), 204);
      // Highlighting is off, so these points never open the marker, whose refreshContent casts
      // entry data to ScoreArrayBean.
      ds.setHighlightEnabled(false);
      bd.addDataSet(ds);
    }

    createAllDataLegends(context, bd, x_base / size, y_base / size);
  }

  /**
   * Adds a hidden all_my_country set for each point whose country equals the account's; unlike the
   * other groups it gets no average marker.
   */
  private void createAllCountryDataScoreBubble(BubbleData bd, List<BubbleChartResponse.AllScoreArrayBean> scoreArray) {
    for (BubbleChartResponse.AllScoreArrayBean allScoreSet : scoreArray) {
      float x = allScoreSet.getX();
      float y = allScoreSet.getY();

      String allScoreCountry = allScoreSet.getCountry();
      String currentCountry = mAccountsResponse.getCountry();

      // A point with a null country throws here; a null account country simply matches nothing.
      if (allScoreCountry.equals(currentCountry)) {
        ArrayList<BubbleEntry> entries = new ArrayList<>();
        BubbleEntry bubbleEntry = new BubbleEntry(x, y, 5, 555, allScoreSet);
        entries.add(bubbleEntry);

        BubbleDataSet ds = new BubbleDataSet(entries, "all_my_country");
        ds.setVisible(false);
        ds.setDrawValues(false);
        ds.setColor(imageView.getBlackColor(), 204);
        ds.setHighlightEnabled(false);
        bd.addDataSet(ds);
      }
    }
  }

  /**
   * The marker is one entry of size 50 carrying the legend drawable; white with alpha 0 makes the
   * bubble fill invisible. It shares the all_score label with the point sets.
   */
  private void createAllDataLegends(Context context, BubbleData bd, float x, float y) {
    List<BubbleEntry> entry = new ArrayList<>();

    entry.add(new BubbleEntry(x, y, 50, ContextCompat.getDrawable(context, R.mipmap.ic_legend)));

    BubbleDataSet ds = new BubbleDataSet(entry, "all_score");
    ds.setVisible(false);
    ds.setDrawValues(false);
    ds.setColor(imageView.getWhiteColor(), 0);
    ds.setHighlightEnabled(false);

    bd.addDataSet(ds);
  }

  /**
   * Only points whose customer_id equals the argument get a set, labeled with that id, and count
   * toward the average: with two matches at (10, 10) and (20, 30) the marker lands at (15, 20).
   * With no match size stays 0 and the marker lands at NaN. A point with a null customer_id throws
   * at the equals call.
   */
  private void createAllMyDataScoreBubble(Context context, String customer_id, BubbleData bd, List<BubbleChartResponse.AllScoreArrayBean> scoreArray) {
    float x_base = 0.f, y_base = 0.f;
    int size = 0;

    for (BubbleChartResponse.AllScoreArrayBean allScoreSet : scoreArray) {
      float x = allScoreSet.getX();
      float y = allScoreSet.getY();

      ArrayList<BubbleEntry> entries = new ArrayList<>();
      BubbleEntry bubbleEntry = new BubbleEntry(x, y, 5, 555, allScoreSet);
      entries.add(bubbleEntry);

      String aCustomerId = allScoreSet.getCustomer_id();
      if (aCustomerId.equals(customer_id)) {
        x_base += x;
        y_base += y;
        size += 1;

        BubbleDataSet ds = new BubbleDataSet(entries, customer_id);
        ds.setVisible(false);
        ds.setDrawValues(false);
        ds.setColor(imageView.getBlackColor(), 204);
        ds.setHighlightEnabled(false);
        bd.addDataSet(ds);
      }
    }

    createAllMyDataLegends(context, bd, customer_id, x_base / size, y_base / size);
  }

  /**
   * Same marker as createAllDataLegends, but labeled with customer_id so it matches the customer's
   * point sets.
   */
  private void createAllMyDataLegends(Context context, BubbleData bd, String customer_id, float x, float y) {
    List<BubbleEntry> entry = new ArrayList<>();
    entry.add(new BubbleEntry(x, y, 50, ContextCompat.getDrawable(context, R.mipmap.ic_legend)));

    BubbleDataSet ds = new BubbleDataSet(entry, customer_id);
    ds.setVisible(false);
    ds.setDrawValues(false);
    ds.setColor(imageView.getWhiteColor(), 0);
    ds.setHighlightEnabled(false);

    bd.addDataSet(ds);
  }

  private float getMaxVal(List<BubbleChartResponse.AllScoreArrayBean> allData) {
    float x = MIN_XY, y = MIN_XY, size = MIN_SIZE;

    for (BubbleChartResponse.AllScoreArrayBean allScoreSet : allData) {
      if (x < allScoreSet.getX()) x = allScoreSet.getX();
      if (y < allScoreSet.getY()) y = allScoreSet.getY();
      if (size < allScoreSet.getRelative_risk()) size = allScoreSet.getRelative_risk() / 5;
    }

    if (y > x) x = y;

    // the axis range is fixed regardless of the computed values
    return 105f;
  }
}
