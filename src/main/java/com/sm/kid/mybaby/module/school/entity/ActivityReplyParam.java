/*
 * Request body for either a new reply or a praise of a reply, told apart by replyType. It carries
 * the activity, the child and relation names and the reply text. Every field except replyType and
 * parentId has a getter, so the filled values can be read back after the request is built.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Saves a reply (replyType 2) or a praise of a reply (replyType 1, parentId = reply id).
 */
public class ActivityReplyParam extends BaseRequest {
    private int replyType;
    /**
     * For a praise, parentId holds the praised reply's id; left unset it is 0.
     */
    private long parentId;
    private long activityId;
    private long childId;
    private String childName;
    private String relationName;
    private String replyContent;

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getRelationName() {
        return relationName;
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
}
