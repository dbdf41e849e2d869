package com.sm.kid.mybaby.module.school.entity;

/**
 * Absence query: the same five fields as AttendenceRecordlRqt.
 */
public class AttendenceAbsenseIndexParam extends AttendenceRecordlRqt {
}
