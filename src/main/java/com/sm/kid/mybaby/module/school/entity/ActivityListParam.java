/*
 * Paging request for a class's activities, identified by platform, class and child ids. A page or
 * pageSize left unset is sent as 0.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the activities of a class.
 */
public class ActivityListParam extends BaseRequest {
    private long platformId;
    private long classId;
    private long childId;
    private int page;
    private int pageSize;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
