/*
 * One medicine delegation record for a child: the medicine, dose and day, up to three reminder
 * times with three matching done times, the class, who created it and when, and a view status.
 * Most values are boxed Longs that can be null. The id, the done times and the view status are
 * primitives that read 0 when absent. A caller that unboxes a getter such as getTakeDate() into a
 * long gets a NullPointerException when the value is null. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * 孩子的投药委托返回值
 */

public class ChildMedicineDelegate implements Serializable {
    /**
     * Fixed so that serialized records stay readable across builds; changing it breaks
     * deserialization of existing data.
     */
    private static final long serialVersionUID = 5501995646445719359L;

    /**
     * medicineId is a primitive long, unlike most fields here, so it can never be null and
     * defaults to 0.
     */
    private long medicineId; // int N 投药委托ID
    private Long childIdPlatform; //  int    N    System平台子ID
    private String childName;
    private String medicineName; //  varchar    N    药品名称
    private String takeQty; //  varchar    N    服药量
    private Long takeDate; //  int    N    服药日期（yyyyMMdd）
    private String takeDesc; //  varchar    Y    服药描述
    private Long classId; //  int    N    班级ID
    /**
     * The alert times use hhmm per their notes, so 9:05 is stored as the number 905 with no
     * leading zero. A null slot carries no time at all.
     */
    private Long alertTime1; //  int    Y    服药提醒时间1（hhmm）
    private Long alertTime2; //  int    Y    服药提醒时间2（hhmm）
    private Long alertTime3; //  int    Y    服药提醒时间3（hhmm）
    private Long createdBy; //  int    N    创建人
    private Long createdDatetime; //  int    N    创建时间


    /**
     * doneTime1 to doneTime3 match alertTime1 to alertTime3 only by their suffix, and nothing in
     * code links them. They are primitives, so a slot that was never set reads 0 while its alert
     * slot may be null.
     */
    private long doneTime1;
    private long doneTime2;
    private long doneTime3;

    /**
     * viewStatus is a primitive int defaulting to 0; its codes are not defined here.
     */
    private int viewStatus;

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public long getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(long medicineId) {
        this.medicineId = medicineId;
    }

    /**
     * This returns a boxed Long, so assigning a null result to a long throws a
     * NullPointerException.
     */
    public Long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(Long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public Long getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(Long takeDate) {
        this.takeDate = takeDate;
    }

    public String getTakeDesc() {
        return takeDesc;
    }

    public void setTakeDesc(String takeDesc) {
        this.takeDesc = takeDesc;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getAlertTime1() {
        return alertTime1;
    }

    public void setAlertTime1(Long alertTime1) {
        this.alertTime1 = alertTime1;
    }

    public Long getAlertTime2() {
        return alertTime2;
    }

    public void setAlertTime2(Long alertTime2) {
        this.alertTime2 = alertTime2;
    }

    public Long getAlertTime3() {
        return alertTime3;
    }

    public void setAlertTime3(Long alertTime3) {
        this.alertTime3 = alertTime3;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public Long getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(Long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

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

    public long getDoneTime1() {
        return doneTime1;
    }

    public void setDoneTime1(long doneTime1) {
        this.doneTime1 = doneTime1;
    }

    public long getDoneTime2() {
        return doneTime2;
    }

    public void setDoneTime2(long doneTime2) {
        this.doneTime2 = doneTime2;
    }

    public long getDoneTime3() {
        return doneTime3;
    }

    public void setDoneTime3(long doneTime3) {
        this.doneTime3 = doneTime3;
    }
}
