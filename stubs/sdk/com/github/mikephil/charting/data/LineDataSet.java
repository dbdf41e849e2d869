// Stand-in for MPAndroidChart 1.x com.github.mikephil.charting.data.LineDataSet: one line's entries and look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);

    /** Keeps the given list; entries added to it later are drawn too. */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /**
     * Only appends the entry here, while the library's DataSet also updates its cached minimum,
     * maximum and sum of y values.
     */
    public void addEntry(Entry e) {
        entries.add(e);
    }

    public List<Entry> getYVals() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }
}
