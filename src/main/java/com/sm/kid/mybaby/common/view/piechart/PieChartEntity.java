package com.sm.kid.mybaby.common.view.piechart;

/**
 * Attendance figures of a month, in this order: personal leave days, sick leave days, absent
 * days, working days so far. A new entity holds no values.
 */
public class PieChartEntity {

    private int[] value;

    public int[] getValue() {
        return value;
    }

    public void setValue(int[] value) {
        this.value = value;
    }
}
