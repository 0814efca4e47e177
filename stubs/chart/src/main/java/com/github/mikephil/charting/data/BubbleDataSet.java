// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only (ChartView).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

public class BubbleDataSet implements IBubbleDataSet {

    private final List<BubbleEntry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean visible = true;
    private boolean highlightEnabled = true;
    private boolean drawValues = true;

    /** The entries are copied; label may be null. */
    public BubbleDataSet(List<BubbleEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : new ArrayList<>(entries);
        this.label = label;
    }

    /** Colour with its alpha replaced by alpha (0–255). */
    public void setColor(int color, int alpha) {
        this.color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BubbleEntry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
