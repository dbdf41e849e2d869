/*
 * A child's leave application record: its type, the start and end of the leave, the reason, who
 * created it and when, a push status with its time, and a view status. It is Serializable with a
 * fixed serialVersionUID. Ids and times are boxed Longs that may be null, while the type and both
 * statuses are primitive ints that default to 0.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * 孩子的请假申请
 */

public class ChildOffApply implements Serializable {
    /**
     * Changing this number makes previously serialized applications unreadable.
     */
    private static final long serialVersionUID = 8253062570774754967L;

    private long applyId;
    private int offType;
    private Long childIdPlatform;
    /**
     * offDateStart and offDateEnd correspond by name to the start and end in AttendenceLeaveParam,
     * but here they are boxed, so a missing end is null rather than 0. Nothing checks that the
     * start precedes the end.
     */
    private Long offDateStart;
    private Long offDateEnd;
    private String offReason;
    private Long createdBy;
    private Long createdTime;
    /**
     * pushStatus and pushTime are set independently; changing the status does not touch the time,
     * so callers update both.
     */
    private int pushStatus;
    private Long pushTime;

    private int viewStatus;

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public Long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(Long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public Long getOffDateStart() {
        return offDateStart;
    }

    public void setOffDateStart(Long offDateStart) {
        this.offDateStart = offDateStart;
    }

    public Long getOffDateEnd() {
        return offDateEnd;
    }

    public void setOffDateEnd(Long offDateEnd) {
        this.offDateEnd = offDateEnd;
    }

    public String getOffReason() {
        return offReason;
    }

    public void setOffReason(String offReason) {
        this.offReason = offReason;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public Long getPushTime() {
        return pushTime;
    }

    public void setPushTime(Long pushTime) {
        this.pushTime = pushTime;
    }


    public int getOffType() {
        return offType;
    }

    public void setOffType(int offType) {
        this.offType = offType;
    }
}
