// Stand-in for the MPAndroidChart interface of the same name (the library is not served here):
// written from this app's callers only (SitesFragment, BubbleSettingsView) plus the getters
// BubbleChart draws from.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BubbleEntry;

/** A labelled group of bubbles sharing one colour and the visibility and highlight flags. */
public interface IBubbleDataSet {

    String getLabel();

    void setVisible(boolean visible);

    boolean isVisible();

    void setHighlightEnabled(boolean enabled);

    boolean isHighlightEnabled();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    /** The fill colour, alpha included. */
    int getColor();

    int getEntryCount();

    BubbleEntry getEntryForIndex(int index);
}
