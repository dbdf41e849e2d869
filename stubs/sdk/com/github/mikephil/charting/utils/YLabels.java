// Stand-in for MPAndroidChart 1.x com.github.mikephil.charting.utils.YLabels: y axis label settings.
package com.github.mikephil.charting.utils;

public class YLabels {
    private int labelCount = 6;
    private float textSize = 10f;

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
