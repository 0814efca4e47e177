// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only (ChartView, PopupView). A popup view that BubbleChart
// fills and draws at the highlighted bubble.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    /** Inflates layoutResource into this view. */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * Called with the highlighted entry before each draw. Subclasses fill their views first and
     * then call this, which measures and lays the marker out at its wrapped size.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the marker's top left corner sits relative to the bubble's centre. */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    /**
     * Draws the marker with its offset applied to the point (posX, posY) in chart pixels, kept
     * inside the chart.
     */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        int saved = canvas.save();
        canvas.translate(Math.max(0, Math.min(posX + offset.x, canvas.getWidth() - getWidth())),
                Math.max(0, Math.min(posY + offset.y, canvas.getHeight() - getHeight())));
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
