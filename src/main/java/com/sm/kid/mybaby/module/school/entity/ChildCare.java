/*
 * Holds one care note about a child: its id, date and text, a voice recording address, the class,
 * who created it and when, and a view status. It extends BaseRequest, yet it is also the element
 * type of the list in ChildCareRes. Fields are plain values whose accessors store and return
 * exactly what they receive.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 孩子的宝贝关怀
 */

public class ChildCare extends BaseRequest {
    private long careId; //  int    N    宝贝关怀id
    private long childIdPlatform; //  int    N    System平台子ID
    /**
     * childName and childNamePlatform, which is declared at the end of the class, are independent
     * fields; nothing copies one into the other.
     */
    private String childName;
    private long careDate; //  int    N    关怀日期
    private String careDesc; //  varchar    N    关怀描述
    private long classId; //  int    N    班级ID
    private long createdBy; //  int    N    创建人
    /**
     * createdDatetime is a primitive long, so an absent value reads 0 rather than null.
     */
    private long createdDatetime; //  int    N    创建时间
    private String careVoiceUrl; //  varchar    N    语音url地址

    private long relativesId;

    /**
     * viewStatus is a primitive int that reads 0 when unset; the codes it takes are not defined
     * here.
     */
    private int viewStatus;

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getCareDate() {
        return careDate;
    }

    public void setCareDate(long careDate) {
        this.careDate = careDate;
    }

    public String getCareDesc() {
        return careDesc;
    }

    public void setCareDesc(String careDesc) {
        this.careDesc = careDesc;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }

    /**
     * The setter for createdBy sits apart from its getter, after the relativesId accessors; member
     * order has no effect on behaviour.
     */
    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getCareVoiceUrl() {
        return careVoiceUrl;
    }

    public void setCareVoiceUrl(String careVoiceUrl) {
        this.careVoiceUrl = careVoiceUrl;
    }

    public long getCareId() {
        return careId;
    }

    public void setCareId(long careId) {
        this.careId = careId;
    }

    /**
     * Although it is declared after the methods, this is an ordinary instance field; its placement
     * changes nothing about how the accessors below behave.
     */
    private String childNamePlatform;

    public String getChildNamePlatform() {
        return childNamePlatform;
    }

    public void setChildNamePlatform(String childNamePlatform) {
        this.childNamePlatform = childNamePlatform;
    }
}
