package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response of saving a story comment; data is the new comment id.
 */
public class StoryCommentRsp extends BaseResponse {
    private long data;

    public long getData() {
        return data;
    }
}
