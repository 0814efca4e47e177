// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only. A vertical axis; BubbleChart has a left and a right one.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
