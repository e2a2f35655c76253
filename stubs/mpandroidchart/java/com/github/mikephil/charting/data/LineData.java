// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data): the data sets of a line chart and
// their joint bounds.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();
    private float xMin, xMax, yMin, yMax;

    public LineData() {
        calcMinMax();
    }

    public void addDataSet(LineDataSet set) {
        dataSets.add(set);
        calcMinMax();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** Call after entries were added to or removed from a data set. */
    public void notifyDataChanged() {
        calcMinMax();
    }

    private void calcMinMax() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() { return xMin; }
    public float getXMax() { return xMax; }
    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }
}
