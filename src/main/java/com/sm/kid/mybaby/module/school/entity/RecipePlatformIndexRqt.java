/*
 * Carries platform and class ids with a dateStart/dateEnd range. It has no paging, so the range
 * alone bounds the answer, and its fields are the same four as SyllabusSchoolIndexParam.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Asks for the recipes of a class for one week.
 */
public class RecipePlatformIndexRqt extends BaseRequest {
    private long platformId;
    private long classId;
    private long dateStart;
    private long dateEnd;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }
}
