// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only (ChartView's two constructor forms).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** A bubble: position, size and, drawn inside it when its set draws values, a number. */
public class BubbleEntry extends Entry {

    private final float size;
    private final float shape;

    /** shape is the number written in the bubble (ChartView passes the site's list position). */
    public BubbleEntry(float x, float y, float size, float shape, Object data) {
        super(x, y, data, null);
        this.size = size;
        this.shape = shape;
    }

    /** A bubble showing the icon instead of a number. */
    public BubbleEntry(float x, float y, float size, Drawable icon) {
        super(x, y, null, icon);
        this.size = size;
        this.shape = Float.NaN;
    }

    public float getSize() {
        return size;
    }

    /** The number shown in the bubble; NaN for the icon form. */
    public float getShape() {
        return shape;
    }
}
