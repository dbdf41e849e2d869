/*
 * Holds platform and class ids, a time range and paging for the history-class circle list. Unlike
 * ClassCircleIndexQueryRqt, it names its range startTime/endTime and carries no child id.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the class circle of a history class.
 */
public class ClassCircleIndexRqt extends BaseRequest {
    private long platformId;
    private long classId;
    private long startTime;
    private long endTime;
    /**
     * page and pageSize stay 0 until they are set.
     */
    private int page;
    private int pageSize;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
