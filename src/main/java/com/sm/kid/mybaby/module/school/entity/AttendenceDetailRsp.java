package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response with one day's pick-up record.
 */
public class AttendenceDetailRsp extends BaseResponse {
    private InspectionDaily data;

    public InspectionDaily getData() {
        return data;
    }
}
