// Stand-in for MPAndroidChart 1.x com.github.mikephil.charting.utils.XLabels: x axis label settings.
package com.github.mikephil.charting.utils;

public class XLabels {
    public enum XLabelPosition {
        TOP, BOTTOM
    }

    private XLabelPosition position = XLabelPosition.TOP;
    private float textSize = 10f;
    private int spaceBetweenLabels = 4;
    private boolean centerXLabelText;

    public void setPosition(XLabelPosition position) {
        this.position = position;
    }

    public XLabelPosition getPosition() {
        return position;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Free space between two drawn labels, in characters. */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }

    /** true centres a label between its index and the next one. */
    public void setCenterXLabelText(boolean center) {
        centerXLabelText = center;
    }

    public boolean isCenterXLabelText() {
        return centerXLabelText;
    }
}
