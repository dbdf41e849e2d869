/*
 * Query parameters for fetching a child's attendance records over a range, scoped by kindergarten,
 * class and child. It extends BaseRequest and only stores and returns values.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 获取幼儿园考勤记录参数
 */

public class AttendenceRecordlRqt extends BaseRequest {

    private long platformId;

    private long classId;

    private long childIdPlatform;

    /**
     * The range is two primitive longs with no order check, and both read 0 if the caller never
     * sets them.
     */
    private long dateStart;

    private long dateEnd;

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }
}
