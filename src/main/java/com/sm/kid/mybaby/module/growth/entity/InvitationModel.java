/*
 * Serializable record of one invitation: the invitee and inviter ids, each side's relation name,
 * the child's name and portrait URL, the child family id, the invitation time and an accept flag.
 * Every field is private with a plain getter and setter and no checks, so values pass through
 * unchanged.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

public class InvitationModel implements Serializable {
    /**
     * Fixed serialization version; instances serialized under this value load only while it stays
     * the same.
     */
    private static final long serialVersionUID = 2442853329437118787L;
    /**
     * 邀请ID
     */
    private long invateId;

    /**
     * 被邀请人ID
     */
    private long invateeId;

    /**
     * 被邀请人亲子关联名称
     */
    private String invateeRelationName;

    /**
     * 邀请人ID
     */
    private long invatorId;

    /**
     * 邀请人亲子关联名称
     */
    private String invatorRelationName;

    /**
     * 孩子头像URL
     */
    private String childHeadUrl;

    /**
     * 关联家庭ID
     */
    private long childIdFamily;

    /**
     * 邀请时间
     */
    private long invateTime;

    /**
     * 是否接收
     */
    private int isAccept = 0;

    /**
     * 孩子名称
     */
    private String childName;

    public long getInvateId() {
        return invateId;
    }

    public void setInvateId(long invateId) {
        this.invateId = invateId;
    }

    public long getInvateeId() {
        return invateeId;
    }

    public void setInvateeId(long invateeId) {
        this.invateeId = invateeId;
    }

    public String getInvateeRelationName() {
        return invateeRelationName;
    }

    public void setInvateeRelationName(String invateeRelationName) {
        this.invateeRelationName = invateeRelationName;
    }

    /**
     * invatorId and invateeId are both primitive longs defaulting to 0, so an unset side reads as
     * id 0.
     */
    public long getInvatorId() {
        return invatorId;
    }

    public void setInvatorId(long invatorId) {
        this.invatorId = invatorId;
    }

    public String getChildHeadUrl() {
        return childHeadUrl;
    }

    public void setChildHeadUrl(String childHeadUrl) {
        this.childHeadUrl = childHeadUrl;
    }

    public String getInvatorRelationName() {
        return invatorRelationName;
    }

    public void setInvatorRelationName(String invatorRelationName) {
        this.invatorRelationName = invatorRelationName;
    }

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    /**
     * The flag is an int, not a boolean, and starts at 0, so an instance whose setter is never
     * called reports 0 here.
     */
    public int getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * invateTime is a primitive long, so an invitation with no time set returns 0.
     */
    public long getInvateTime() {
        return invateTime;
    }

    public void setInvateTime(long invateTime) {
        this.invateTime = invateTime;
    }
}
