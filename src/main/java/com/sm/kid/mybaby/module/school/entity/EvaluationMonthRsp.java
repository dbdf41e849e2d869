package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response with a monthly evaluation text.
 */
public class EvaluationMonthRsp extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
