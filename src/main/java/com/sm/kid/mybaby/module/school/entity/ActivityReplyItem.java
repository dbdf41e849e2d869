/*
 * A reply shown under an activity, with the ids of the reply, activity, user and child, the
 * author's names and head image, the text and its praise count. Most fields have setters, so the
 * app can build a reply itself and adjust it, for example by changing countPraise.
 */
package com.sm.kid.mybaby.module.school.entity;

/**
 * One reply under an activity. The server names the author in editName; a reply
 * added locally carries the sender's userName instead (it is shown as "我").
 */
public class ActivityReplyItem {
    /**
     * setReplyId lets a locally built reply take the id returned by the save response.
     */
    private long replyId;
    private long activityId;
    private long userId;
    /**
     * userName, childId, childName and relationName can be set but have no getters here.
     */
    private String userName;
    /**
     * editName has only a getter, so it is filled only from received data; a reply built locally
     * leaves it null.
     */
    private String editName;
    private String imgHeader;
    private long childId;
    private String childName;
    private String relationName;
    private String replyContent;
    /**
     * countPraise has a setter, so the count can change locally after a praise without refetching
     * the list.
     */
    private int countPraise;

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEditName() {
        return editName;
    }

    public String getImgHeader() {
        return imgHeader;
    }

    public void setImgHeader(String imgHeader) {
        this.imgHeader = imgHeader;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }
}
