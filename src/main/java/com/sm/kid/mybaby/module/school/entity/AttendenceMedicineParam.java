/*
 * Request parameters for a child's medicine entry: the kindergarten, class and child it concerns,
 * the medicine and dose, up to three alert times, the day it is taken and a description, plus the
 * relative sending it. It extends BaseRequest and holds only fields with plain accessors. Any
 * validation or formatting of the times happens wherever the object is consumed, not here.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 投药
 */

public class AttendenceMedicineParam extends BaseRequest {

    private long platformId;
    private long classId;
    private long childIdPlatform;
    private String childNamePlatform;
    private String className;

    private String medicineName;
    /**
     * takeQty is free text rather than a number, so a dose such as "2 tablets" passes through
     * unparsed.
     */
    private String takeQty;

    /**
     * There are three fixed alert slots rather than a list. Each is a primitive long, so a slot
     * that was never set reads 0, and the class itself cannot tell an unset slot from one
     * deliberately set to 0.
     */
    private long alertTime1;
    private long alertTime2;
    private long alertTime3;

    /**
     * takeDate is a single day value, unlike the start and end pair in the leave request; the
     * response-side ChildMedicineDelegate documents its takeDate as yyyyMMdd.
     */
    private long takeDate;
    private String takeDesc;

    /**
     * relativesId is a primitive long that reads 0 if never set.
     */
    private long relativesId;

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getTakeQty() {
        return takeQty;
    }

    public void setTakeQty(String takeQty) {
        this.takeQty = takeQty;
    }

    public long getAlertTime1() {
        return alertTime1;
    }

    public void setAlertTime1(long alertTime1) {
        this.alertTime1 = alertTime1;
    }

    public long getAlertTime2() {
        return alertTime2;
    }

    public void setAlertTime2(long alertTime2) {
        this.alertTime2 = alertTime2;
    }

    public long getAlertTime3() {
        return alertTime3;
    }

    public void setAlertTime3(long alertTime3) {
        this.alertTime3 = alertTime3;
    }

    public String getChildNamePlatform() {
        return childNamePlatform;
    }

    public void setChildNamePlatform(String childNamePlatform) {
        this.childNamePlatform = childNamePlatform;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public long getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(long takeDate) {
        this.takeDate = takeDate;
    }

    public String getTakeDesc() {
        return takeDesc;
    }

    public void setTakeDesc(String takeDesc) {
        this.takeDesc = takeDesc;
    }

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
