// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only. The stand-in chart draws no description text; only the
// flag is kept.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
