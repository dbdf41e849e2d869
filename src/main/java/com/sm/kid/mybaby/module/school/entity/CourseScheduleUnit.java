package com.sm.kid.mybaby.module.school.entity;

/**
 * One course of a day.
 */
public class CourseScheduleUnit {
    private String courseName;

    public String getCourseName() {
        return courseName;
    }
}
