// Stand-in for MPAndroidChart 1.x com.github.mikephil.charting.data.LineData: x labels plus the line sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    /** Keeps both lists; sets added to the list later are drawn too. */
    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
