package com.sm.kid.mybaby.module.school.entity;

/**
 * One absent day; offType 1 personal leave, 2 sick leave, 4 truancy.
 */
public class ChildOff {
    private long offDate;
    private int offType;

    public long getOffDate() {
        return offDate;
    }

    public int getOffType() {
        return offType;
    }
}
