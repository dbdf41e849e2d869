/*
 * Groups one week of daily schedules with a photo URL and a week index. The list and the URL stay
 * null until set, and the index reads 0 until set.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.util.List;

public class CourseScheduleWeek {

    /**
     * 一周的课程表
     */
    private List<CourseScheduleDaily> courseDailyList;
    /**
     * 相片地址
     */
    private String photoUrl;
    /**
     * 第几周
     */
    private int weekIndex;

    /**
     * Returns the stored list reference itself, so a caller that edits it changes this object's
     * list.
     */
    public List<CourseScheduleDaily> getCourseDailyList() {
        return courseDailyList;
    }

    public void setCourseDailyList(List<CourseScheduleDaily> courseDailyList) {
        this.courseDailyList = courseDailyList;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }
}
