/*
 * Holds a child id and an optional time range as longs, each set through its own setter. When the
 * range is not set, startTime and endTime both stay 0.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Lists the evaluations of a child; history classes add startTime/endTime.
 */
public class EvaluationRqt extends BaseRequest {
    private long childIdPlatform;
    private long startTime;
    private long endTime;

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
