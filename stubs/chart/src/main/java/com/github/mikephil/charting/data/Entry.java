// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One point of a chart: x and y values, an optional data object and an optional icon. */
public class Entry {

    private final float x;
    private final float y;
    private final Object data;
    private final Drawable icon;

    protected Entry(float x, float y, Object data, Drawable icon) {
        this.x = x;
        this.y = y;
        this.data = data;
        this.icon = icon;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** The object given to the constructor, or null. */
    public Object getData() {
        return data;
    }

    /** The icon given to the constructor, or null; BubbleChart draws it over the bubble. */
    public Drawable getIcon() {
        return icon;
    }
}
