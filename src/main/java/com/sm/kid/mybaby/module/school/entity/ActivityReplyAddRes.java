package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response of saving a reply; data is the new reply id.
 */
public class ActivityReplyAddRes extends BaseResponse {
    private long data;

    public long getData() {
        return data;
    }
}
