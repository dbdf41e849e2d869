package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

/**
 * One period of the growth manual; passed to the diary screen as "model".
 */
public class GrowthManual implements Serializable {
    private static final long serialVersionUID = 1L;

    private String periodName;
    private long startTime;
    private long endTime;

    public String getPeriodName() {
        return periodName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
