/*
 * Write-only paging request for one family child's stories.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the stories of a family child, optionally within startTime..endTime.
 */
public class StoryRqt extends BaseRequest {
    private long childIdFamily;
    /**
     * startTime and endTime stay 0 when they are not set, and nothing here checks that startTime
     * comes before endTime.
     */
    private long startTime;
    private long endTime;
    private int page;
    private int pageSize;

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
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
