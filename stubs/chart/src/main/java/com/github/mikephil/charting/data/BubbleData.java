// Stand-in for the MPAndroidChart class of the same name (the library is not served here):
// written from this app's callers only (ChartView, SitesFragment, BubbleSettingsView).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of a BubbleChart, in the order they were added. */
public class BubbleData {

    private final List<IBubbleDataSet> dataSets = new ArrayList<>();

    public BubbleData() {}

    /** Applies to the data sets held now; sets added later keep their own setting. */
    public void setDrawValues(boolean enabled) {
        for (IBubbleDataSet set : dataSets) set.setDrawValues(enabled);
    }

    public void addDataSet(IBubbleDataSet set) {
        if (set != null) dataSets.add(set);
    }

    /** Returns true if the set was held and is now gone. */
    public boolean removeDataSet(IBubbleDataSet set) {
        return dataSets.remove(set);
    }

    /** The first set whose label equals label, or null. */
    public IBubbleDataSet getDataSetByLabel(String label, boolean ignoreCase) {
        for (IBubbleDataSet set : dataSets) {
            String l = set.getLabel();
            if (l == null || label == null) {
                if (l == label) return set;
            } else if (ignoreCase ? l.equalsIgnoreCase(label) : l.equals(label)) {
                return set;
            }
        }
        return null;
    }

    /** The live list: changing a set's flags through it changes the chart. */
    public List<IBubbleDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBubbleDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }
}
