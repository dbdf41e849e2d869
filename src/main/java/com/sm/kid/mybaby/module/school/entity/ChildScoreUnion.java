/*
 * One score entry for a child, holding an id, a type code and a description. The period it covers
 * is stored as a week index, start and end values, a month name and a semester name, along with a
 * creation date. All period fields sit side by side, with no code tying any of them to scoreType,
 * so unused ones simply hold 0 or null. It is Serializable with a fixed serialVersionUID.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * 获取宝宝的成绩
 */

public class ChildScoreUnion implements Serializable {
    private static final long serialVersionUID = 3516024465824303161L;

    private long scoreId;
    private int scoreType;
    private String scoreDesc;
    /**
     * weekIndex is a primitive int, so 0 is both its default and a storable value, and the class
     * cannot tell the two apart.
     */
    private int weekIndex;
    private long dateStart;
    private long dateEnd;
    private String monthName;
    private String semesterName;
    /**
     * createdDate is a long here, whereas ChildCareKnowledgeModel keeps its createdDate as a
     * String.
     */
    private long createdDate;

    public long getScoreId() {
        return scoreId;
    }

    public void setScoreId(long scoreId) {
        this.scoreId = scoreId;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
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

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }
}
