package com.sm.kid.mybaby.module.school.entity;

/**
 * Daily pick-up record query: the same five fields as AttendenceRecordlRqt.
 */
public class AttendenceDetailRqt extends AttendenceRecordlRqt {
}
