package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response of the activity detail request.
 */
public class ActivityDetailRsp extends BaseResponse {
    private ActivityDetail data;

    public ActivityDetail getData() {
        return data;
    }
}
