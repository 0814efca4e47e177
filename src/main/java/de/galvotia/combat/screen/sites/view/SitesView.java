/*
 * Compound view for the sites screen: it inflates its layout into itself, binds the child views
 * and routes clicks, list scrolling and chart selection to an OnSitesCallback host. Getters hand
 * the children to the code that fills them, such as the chart and gradient image that ChartView
 * takes. Every listener reads mCallback when its event fires, so the callback may be set after
 * construction and survives a rebuild.
 */
package de.galvotia.combat.screen.sites.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.sites.adapter.SitesAdapter;
import de.galvotia.combat.view.ArrowGradientView;
import de.galvotia.combat.view.CustomDividerItemDecoration;
import de.galvotia.combat.view.FontTextView;
import de.galvotia.combat.view.GradientImageView;
import de.galvotia.combat.view.HidingScrollListener;

public class SitesView extends LinearLayout {

  CardView addSite;
  LinearLayout mImInternal;
  LinearLayout mImExternal;
  LinearLayout mImManagment;
  LinearLayout mImLocation;
  BubbleChart bubbleChart;
  FontTextView allData;
  RecyclerView recyclerView;
  ArrowGradientView gradientView;
  RelativeLayout averageLayout;
  RelativeLayout mainLayout;
  RelativeLayout layoutBubble;
  ImageView imInfo;
  RelativeLayout layoutCheckAllData;
  AppCompatCheckBox checkAllData;

  /**
   * May be null; each listener checks it and drops the event when unset.
   */
  private OnSitesCallback mCallback;

  public SitesView(Context context) {
    super(context);
    initUI();
  }

  public SitesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUI();
  }

  public SitesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initUI();
  }

  public SitesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initUI();
  }

  /**
   * Every constructor runs this. Fields must be bound before the helper calls at the end, which
   * dereference recyclerView, imInfo and addSite.
   */
  private void initUI() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with this as root attaches the layout's children directly to this view; a second
    // call without removing them would add a second copy.
    inflater.inflate(R.layout.screen_sites, this);

    layoutBubble = findViewById(R.id.layout_bubble);
    imInfo = findViewById(R.id.im_info);
    addSite = findViewById(R.id.add_site);
    allData = findViewById(R.id.all_data);
    averageLayout = findViewById(R.id.layout_average);
    mainLayout = findViewById(R.id.main_layout);
    layoutCheckAllData = findViewById(R.id.layout_bottom);
    checkAllData = findViewById(R.id.check_box);
    gradientView = findViewById(R.id.gradient_view);
    gradientView.setCallback(() -> {
      if (mCallback != null) mCallback.onBubbleSettings();
    });
    // The tooltip is shown again on every rebuild, including populateViewForOrientation.
    gradientView.showTooltip();

    bubbleChart = findViewById(R.id.chart);
    // Only selections are forwarded; deselection is ignored.
    bubbleChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
      @Override
      public void onValueSelected(Entry e, Highlight h) {
        if (mCallback != null) mCallback.onValueSelected(e, h);
      }

      @Override
      public void onNothingSelected() {
      }
    });

    recyclerView = findViewById(R.id.list);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext()));
    recyclerView.setHasFixedSize(false);
    // Keeps at most one off-screen item view cached before it returns to the shared pool.
    recyclerView.setItemViewCacheSize(1);

    onRecyclerViewListener();
    initLegends();
    onHeaderInfoListener();
    onAddSiteListener();
  }

  private void onRecyclerViewListener() {
    recyclerView.addOnScrollListener(new HidingScrollListener() {
      @Override
      public void onHide() {
        addSite.setVisibility(GONE);
      }

      @Override
      public void onShow() {
        addSite.setVisibility(VISIBLE);
      }
    });
  }

  private void initLegends() {
    // If the layout has no legends view, the four legend fields are not assigned: they stay null
    // on first build and keep the previous instances after a rebuild.
    View view = findViewById(R.id.legends);
    if (view != null) {
      mImLocation = view.findViewById(R.id.layout_location);
      // Each legend passes its own tooltip text together with mainLayout to the host.
      mImLocation.setOnClickListener(v -> {
        if (mCallback != null) mCallback.onTooltipLegendsShow(v, mainLayout, getContext().getString(R.string.farm_sites_tooltip_legends_color));
      });

      mImManagment = view.findViewById(R.id.layout_managment);
      mImManagment.setOnClickListener(v -> {
        if (mCallback != null) mCallback.onTooltipLegendsShow(v, mainLayout, getContext().getString(R.string.farm_sites_tooltip_legends_size));
      });

      mImExternal = view.findViewById(R.id.layout_external);
      mImExternal.setOnClickListener(v -> {
        if (mCallback != null) mCallback.onTooltipLegendsShow(v, mainLayout, getContext().getString(R.string.farm_sites_tooltip_legends_external));
      });

      mImInternal = view.findViewById(R.id.layout_internal);
      mImInternal.setOnClickListener(v -> {
        if (mCallback != null) mCallback.onTooltipLegendsShow(v, mainLayout, getContext().getString(R.string.farm_sites_tooltip_legends_internal));
      });
    }
  }

  private void onHeaderInfoListener() {
    imInfo.setOnClickListener(v -> {
      if (mCallback != null) mCallback.onHeaderInfo(v, mainLayout, getContext().getString(R.string.farm_sites_tooltip_site_header_info));
    });
  }

  private void onAddSiteListener() {
    addSite.setOnClickListener(v -> {
      if (mCallback != null) mCallback.onAddSite();
    });
  }

  /**
   * Removes the current children, then re-inflates and rebinds every field and listener. mCallback
   * is kept. The new RecyclerView starts without an adapter, so setAdapter must be called again.
   */
  public void populateViewForOrientation() {
    removeAllViews();
    initUI();
  }

  public RelativeLayout getMainLayout() {
    return this.mainLayout;
  }

  public LinearLayout getImLocation() {
    return this.mImLocation;
  }

  public LinearLayout getImManagment() {
    return this.mImManagment;
  }

  public LinearLayout getImExternal() {
    return this.mImExternal;
  }

  public LinearLayout getImInternal() {
    return this.mImInternal;
  }

  /**
   * After populateViewForOrientation this is a new chart, so chart setup and data must be applied
   * to it again.
   */
  public BubbleChart getBubbleChart() {
    return bubbleChart;
  }

  public FontTextView getAllData() {
    return allData;
  }

  public RelativeLayout getAverageLayout() {
    return averageLayout;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public ArrowGradientView getArrowGradientView() {
    return gradientView;
  }

  /**
   * Delegates to gradientView; after a rebuild this returns a new instance, while a ChartView made
   * earlier still holds the old one.
   */
  public GradientImageView getGradientImageView() {
    return gradientView.getImGradient();
  }

  public void setAdapter(SitesAdapter sitesAdapter) {
    recyclerView.setAdapter(sitesAdapter);
  }

  public void setOnSitesCallback(OnSitesCallback callback) {
    mCallback = callback;
  }

  /**
   * Host side of this view: each tooltip method receives the tapped view, mainLayout and the text
   * to show; onBubbleSettings comes from the gradient view's callback and onValueSelected from the
   * chart.
   */
  public interface OnSitesCallback {

    void onTooltipLegendsShow(View view, ViewGroup mainLayout, String info);

    void onHeaderInfo(View view, ViewGroup mainLayout, String info);

    void onAddSite();

    void onValueSelected(Entry e, Highlight highlight);

    void onBubbleSettings();
  }
}
