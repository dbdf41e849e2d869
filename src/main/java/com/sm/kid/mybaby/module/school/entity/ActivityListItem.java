/*
 * One activity row as received from the list response. Publication and activity dates are long
 * values, and the comment count is a string.
 */
package com.sm.kid.mybaby.module.school.entity;

/**
 * One row of the activity list; type 1 marks an activity already read.
 */
public class ActivityListItem {
    private long activityId;
    private String title;
    private long publicTime;
    private long dateStart;
    private long dateEnd;
    private String countComment;
    private int type;

    public long getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public long getPublicTime() {
        return publicTime;
    }

    public long getDateStart() {
        return dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public String getCountComment() {
        return countComment;
    }

    public int getType() {
        return type;
    }

    /**
     * type is the only field with a setter, so it can be changed locally, for example to 1 once
     * the activity is read, without reloading the list.
     */
    public void setType(int type) {
        this.type = type;
    }
}
