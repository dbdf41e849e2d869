/*
 * Holds an activity id, an info id, a type, a title and a publish time. It is Serializable so it
 * can be put into an intent, and only activityId has a getter.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * Opens the activity detail screen (intent extra "model").
 */
public class MsgAndActivity implements Serializable {
    private static final long serialVersionUID = 1L;

    private long activityId;
    private long infoId;
    /**
     * type is an int, and this class gives its values no meaning.
     */
    private int type;
    private String title;
    private long publicTime;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }
}
