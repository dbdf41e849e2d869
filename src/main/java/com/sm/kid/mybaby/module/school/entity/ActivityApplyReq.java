/*
 * Request body for an activity sign-up, filled field by field through setters. It names the
 * activity, the school platform and class, the child, and the relative signing up with a contact
 * mobile, plus a head count and free remarks. There are no getters, so app code never reads these
 * values back.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Signs the current child up for a school activity.
 */
public class ActivityApplyReq extends BaseRequest {
    /**
     * The ids are primitives, so any id left unset is sent as 0.
     */
    private long activityId;
    private long platformId;
    private long classId;
    private String className;
    private long childIdPlatform;
    private String childName;
    private String relationName;
    private String mobile;
    /** number of people signed up */
    private int applyPerple;
    private String remarks;

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setApplyPerple(int applyPerple) {
        this.applyPerple = applyPerple;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
