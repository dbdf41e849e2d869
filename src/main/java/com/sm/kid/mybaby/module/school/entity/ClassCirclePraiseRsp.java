package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response of a praise or comment; data is the new comment id.
 */
public class ClassCirclePraiseRsp extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
