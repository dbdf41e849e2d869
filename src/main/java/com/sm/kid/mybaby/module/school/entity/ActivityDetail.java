package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * Detail of one school activity; passed to the sign-up screen as "model".
 * Times are epoch milliseconds; limits of 0 mean unlimited, feeType 0 means free.
 */
public class ActivityDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private long activityId;
    private String title;
    private String activityHtml;
    private long dateStart;
    private long dateEnd;
    private long timeStart;
    private long timeEnd;
    /** sign-up deadline */
    private long expirationTime;
    private int totalLimitPeople;
    private int applyLimitPeople;
    private int countApply;
    private int feeType;
    private String feeOnePeople;
    /** true once the current child has signed up */
    private boolean apply;

    public long getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public String getActivityHtml() {
        return activityHtml;
    }

    public long getDateStart() {
        return dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public int getTotalLimitPeople() {
        return totalLimitPeople;
    }

    public int getApplyLimitPeople() {
        return applyLimitPeople;
    }

    public int getCountApply() {
        return countApply;
    }

    public int getFeeType() {
        return feeType;
    }

    public String getFeeOnePeople() {
        return feeOnePeople;
    }

    public boolean isApply() {
        return apply;
    }
}
