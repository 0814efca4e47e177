// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only. An axis: its value range and whether its line is drawn.
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private boolean enabled = true;
    private float axisMinimum = 0f;
    private float axisMaximum = 100f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
