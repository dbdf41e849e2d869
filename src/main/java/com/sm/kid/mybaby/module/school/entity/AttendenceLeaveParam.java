/*
 * Request parameters for reporting a child's leave, carrying the kindergarten, class and child
 * identifiers, a leave type, a start and end value, a reason and the relative making the request.
 * It extends BaseRequest, so it also carries whatever common fields that class holds. Every member
 * is a plain field with an accessor that stores or returns the value unchecked.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 考勤休假参数
 */

public class AttendenceLeaveParam extends BaseRequest {

    private long platformId;
    private long classId;
    private long childIdPlatform;

    /**
     * childNamePlatform and childName are independent fields; nothing here keeps them equal, so a
     * caller fills whichever one the receiver reads.
     */
    private String childNamePlatform;

    /**
     * offType is a primitive int, so a value that is never set reads 0 rather than null; the codes
     * it may take are not defined in this class.
     */
    private int offType;
    /**
     * dateStart and dateEnd are raw longs with no check that the start does not come after the
     * end, and both read 0 when never set.
     */
    private long dateStart;
    private long dateEnd;
    private String offReason;
    private long relativesId;

    private String childName;


    public String getChildNamePlatform() {
        return childNamePlatform;
    }

    public void setChildNamePlatform(String childNamePlatform) {
        this.childNamePlatform = childNamePlatform;
    }

    public String getOffReason() {
        return offReason;
    }

    public void setOffReason(String offReason) {
        this.offReason = offReason;
    }

    public int getOffType() {
        return offType;
    }

    public void setOffType(int offType) {
        this.offType = offType;
    }

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }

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

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
