// Stand-in for the MPAndroidChart interface of the same name (the library is not served here):
// written from this app's callers only.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told by BubbleChart when a bubble is tapped or highlighted, or when a tap hits nothing. */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
