// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only (ChartView, SitesView, PrintSitesView, SitesFragment,
// BubbleSettingsView). No zoom, drag, legend or description: it draws the visible bubbles as
// filled circles on the axes' range and reports taps and highlights.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BubbleChart extends View {

    /** A bubble of size 100 gets a radius of a twelfth of the plot's shorter side. */
    private static final float RADIUS_AT_SIZE_100 = 1f / 12f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private BubbleData data;
    private MarkerView marker;
    private OnChartValueSelectedListener listener;

    private boolean touchEnabled = true;
    private boolean drawGridBackground = true;
    private boolean clipValuesToContent = false;
    private int maxVisibleValueCount = 100;

    private Highlight highlight;
    private IBubbleDataSet highlightedSet;
    private BubbleEntry highlightedEntry;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    public BubbleChart(Context context) {
        super(context);
        initPaints();
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BubbleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.BLACK);
        ringPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        gridPaint.setColor(Color.rgb(240, 240, 240));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    // ---- components -----------------------------------------------------------------------

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    // ---- settings -------------------------------------------------------------------------

    /** When on, the plot area is filled light grey behind the bubbles. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** When off, taps select nothing. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** When on, bubbles are cut at the plot area's edges. */
    public void setClipValuesToContent(boolean enabled) {
        clipValuesToContent = enabled;
    }

    /** The stand-in neither drags nor zooms; accepted and ignored. */
    public void setDragEnabled(boolean enabled) {}

    /** The stand-in neither drags nor zooms; accepted and ignored. */
    public void setScaleEnabled(boolean enabled) {}

    /** The stand-in neither drags nor zooms; accepted and ignored. */
    public void setPinchZoom(boolean enabled) {}

    /** Numbers are written in the bubbles only while the chart holds fewer entries than count. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    // ---- data -----------------------------------------------------------------------------

    /** Replaces the data; any highlight is dropped. */
    public void setData(BubbleData data) {
        this.data = data;
        clearHighlight();
        invalidate();
    }

    public BubbleData getBubbleData() {
        return data;
    }

    /** Call after changing the data sets: drops the highlight if its bubble is gone. */
    public void notifyDataSetChanged() {
        if (highlightedSet != null && (data == null || !data.getDataSets().contains(highlightedSet))) {
            clearHighlight();
        }
    }

    // ---- highlight ------------------------------------------------------------------------

    /**
     * Highlights the entry at (x, y) in the data set at dataSetIndex and tells the listener (and,
     * at the next draw, the marker). If there is no such entry the highlight is cleared and the
     * listener is told that nothing is selected.
     */
    public void highlightValue(float x, float y, int dataSetIndex) {
        IBubbleDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        BubbleEntry found = null;
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BubbleEntry e = set.getEntryForIndex(i);
                if (e.getX() == x && (Float.isNaN(y) || e.getY() == y)) {
                    found = e;
                    break;
                }
            }
        }
        if (found == null) {
            clearHighlight();
            if (listener != null) listener.onNothingSelected();
        } else {
            select(set, found, dataSetIndex);
        }
        invalidate();
    }

    /** The current highlight as a one-element array, or null when nothing is highlighted. */
    public Highlight[] getHighlighted() {
        return highlight == null ? null : new Highlight[]{highlight};
    }

    private void select(IBubbleDataSet set, BubbleEntry entry, int dataSetIndex) {
        highlightedSet = set;
        highlightedEntry = entry;
        highlight = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
        if (listener != null) listener.onValueSelected(entry, highlight);
    }

    private void clearHighlight() {
        highlight = null;
        highlightedSet = null;
        highlightedEntry = null;
    }

    // ---- touch ----------------------------------------------------------------------------

    /**
     * A tap (down, then up) selects the bubble under the finger whose centre is nearest, among
     * visible sets with highlighting on; a tap beside every bubble clears the highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapAt(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    private void tapAt(float px, float py) {
        updateContentRect();
        float slop = 8f * getResources().getDisplayMetrics().density;
        IBubbleDataSet bestSet = null;
        BubbleEntry bestEntry = null;
        int bestIndex = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBubbleDataSet set = data.getDataSetByIndex(s);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BubbleEntry e = set.getEntryForIndex(i);
                float d = (float) Math.hypot(px - xToPixel(e.getX()), py - yToPixel(e.getY()));
                if (d <= radiusFor(e) + slop && d < bestDistance) {
                    bestDistance = d;
                    bestSet = set;
                    bestEntry = e;
                    bestIndex = s;
                }
            }
        }
        if (bestEntry != null) {
            select(bestSet, bestEntry, bestIndex);
        } else {
            clearHighlight();
            if (listener != null) listener.onNothingSelected();
        }
        invalidate();
    }

    // ---- drawing --------------------------------------------------------------------------

    private void updateContentRect() {
        content.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    private float xToPixel(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        if (range == 0f) range = 1f;
        return content.left + (x - xAxis.getAxisMinimum()) / range * content.width();
    }

    private float yToPixel(float y) {
        float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        if (range == 0f) range = 1f;
        return content.bottom - (y - axisLeft.getAxisMinimum()) / range * content.height();
    }

    private float radiusFor(BubbleEntry e) {
        float side = Math.min(content.width(), content.height());
        return (float) Math.sqrt(Math.max(e.getSize(), 0f) / 100f) * side * RADIUS_AT_SIZE_100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateContentRect();

        if (drawGridBackground) canvas.drawRect(content, gridPaint);
        if (axisLeft.isEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
        if (axisRight.isEnabled()) canvas.drawLine(content.right, content.top, content.right, content.bottom, linePaint);
        if (xAxis.isEnabled()) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);

        if (data == null) return;

        int entryCount = 0;
        for (IBubbleDataSet set : data.getDataSets()) entryCount += set.getEntryCount();
        boolean valuesAllowed = entryCount < maxVisibleValueCount;

        int saved = canvas.save();
        if (clipValuesToContent) canvas.clipRect(content);

        for (IBubbleDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            fillPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BubbleEntry e = set.getEntryForIndex(i);
                float cx = xToPixel(e.getX());
                float cy = yToPixel(e.getY());
                float r = radiusFor(e);
                if (Float.isNaN(cx) || Float.isNaN(cy)) continue;
                canvas.drawCircle(cx, cy, r, fillPaint);

                Drawable icon = e.getIcon();
                if (icon != null) {
                    icon.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
                    icon.draw(canvas);
                } else if (valuesAllowed && set.isDrawValuesEnabled() && !Float.isNaN(e.getShape())) {
                    textPaint.setTextSize(Math.max(r, 10f));
                    float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
                    canvas.drawText(String.valueOf((int) e.getShape()), cx, baseline, textPaint);
                }
            }
        }

        boolean showHighlight = highlightedSet != null && highlightedSet.isVisible()
                && highlightedSet.isHighlightEnabled() && data.getDataSets().contains(highlightedSet);
        if (showHighlight) {
            canvas.drawCircle(xToPixel(highlightedEntry.getX()), yToPixel(highlightedEntry.getY()),
                    radiusFor(highlightedEntry), ringPaint);
        }
        canvas.restoreToCount(saved);

        if (showHighlight && marker != null) {
            marker.refreshContent(highlightedEntry, highlight);
            marker.draw(canvas, xToPixel(highlightedEntry.getX()), yToPixel(highlightedEntry.getY()));
        }
    }
}
