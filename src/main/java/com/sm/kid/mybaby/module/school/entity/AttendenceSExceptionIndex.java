/*
 * Response that adds a list of SemesterException entries to BaseResponse; the accessors store and
 * return the list reference as given, possibly null.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * 获取幼儿园考勤记录列表数据
 */

public class AttendenceSExceptionIndex extends BaseResponse{

    private List<SemesterException> data;

    public List<SemesterException> getData() {
        return data;
    }

    public void setData(List<SemesterException> data) {
        this.data = data;
    }
}
