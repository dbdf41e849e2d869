/*
 * Response wrapper whose data is the list of a child's pick-up relatives, each an
 * AccompanyRelatives.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Response listing the pick-up relatives.
 */
public class AttendanceRelativesListRes extends BaseResponse {
    private List<AccompanyRelatives> data;

    public List<AccompanyRelatives> getData() {
        return data;
    }
}
