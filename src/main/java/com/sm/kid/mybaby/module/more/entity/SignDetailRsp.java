package com.sm.kid.mybaby.module.more.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Response of the sign-in summary: the signed-in days as timestamps.
 */
public class SignDetailRsp extends BaseResponse {
    private List<Long> data;

    public List<Long> getData() {
        return data;
    }
}
