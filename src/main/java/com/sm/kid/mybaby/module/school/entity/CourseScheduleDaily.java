/*
 * Wraps one day's list of CourseScheduleUnit entries, readable only through its getter.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.util.List;

/**
 * The courses of one day.
 */
public class CourseScheduleDaily {
    private List<CourseScheduleUnit> courseUnitList;

    public List<CourseScheduleUnit> getCourseUnitList() {
        return courseUnitList;
    }
}
