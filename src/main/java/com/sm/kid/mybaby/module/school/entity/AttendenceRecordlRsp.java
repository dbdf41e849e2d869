/*
 * Response that adds a list of InspectionDaily entries to BaseResponse; the list is held exactly
 * as given and can be null.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * 考勤日历的返回
 */

public class AttendenceRecordlRsp extends BaseResponse{


    private List<InspectionDaily> data;

    public List<InspectionDaily> getData() {
        return data;
    }

    public void setData(List<InspectionDaily> data) {
        this.data = data;
    }
}
