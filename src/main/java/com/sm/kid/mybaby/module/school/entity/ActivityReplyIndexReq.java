/*
 * Paging request for an activity's replies: activityId picks the activity, and page with pageSize
 * picks the slice.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the replies of one activity.
 */
public class ActivityReplyIndexReq extends BaseRequest {
    private long activityId;
    private int page;
    private int pageSize;

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
