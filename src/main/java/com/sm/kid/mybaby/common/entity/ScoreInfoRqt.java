/*
 * Request for score info that carries a class id, a platform id, a child's platform id and a week
 * index on top of its BaseRequest fields. The setters store values unchecked, so any field never
 * set is sent as 0.
 */
package com.sm.kid.mybaby.common.entity;

public class ScoreInfoRqt extends BaseRequest {

    private long classId;
    private long platformId;
    private long childIdPlatform;
    private int weekIndex;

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

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }
}
