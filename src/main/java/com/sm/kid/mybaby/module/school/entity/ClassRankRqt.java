package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Asks for the ranking of a class.
 */
public class ClassRankRqt extends BaseRequest {
    private long classId;

    public void setClassId(long classId) {
        this.classId = classId;
    }
}
