// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only. A point in pixels, used as the marker's offset.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
