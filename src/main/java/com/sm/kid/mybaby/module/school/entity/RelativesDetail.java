package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response of saving a pick-up relative; data is its id (0 = none).
 */
public class RelativesDetail extends BaseResponse {
    private long data;

    public long getData() {
        return data;
    }
}
