package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Asks for one activity as seen by a child.
 */
public class ActivityDetailRqt extends BaseRequest {
    private long activityId;
    private long childId;

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }
}
