/*
 * Request body naming a school platform and a date range, given as two long values, for which the
 * non-school days are wanted.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Asks for the school's non-school days in a date range.
 */
public class AttendenceSExceptionIndexParam extends BaseRequest {
    private long platformId;
    private long dateStart;
    private long dateEnd;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }
}
