/*
 * Stores a class name and a start/end time range; it is Serializable, so it can travel inside
 * PlatformInform, which is Serializable too.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * Marks the first item of an earlier class period in a list.
 */
public class ClassPeriodInfo implements Serializable {
    /**
     * Pins the serialized class version, so the stream check does not rely on a computed hash.
     */
    private static final long serialVersionUID = 1L;

    private String className;
    private long startTime;
    private long endTime;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
