/*
 * Carries one week's schedule as the data payload of a BaseResponse; data stays null until setData
 * is called.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class CourseScheduleWeekRes extends BaseResponse {

    private CourseScheduleWeek data;

    public CourseScheduleWeek getData() {
        return data;
    }

    public void setData(CourseScheduleWeek data) {
        this.data = data;
    }
}
