package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response with a semester evaluation; data is a JSON object sent as a string.
 */
public class EvaluationSemesterRsp extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
