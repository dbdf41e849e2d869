package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Response listing the replies of one activity.
 */
public class ActivityReply extends BaseResponse {
    private List<ActivityReplyItem> data;

    public List<ActivityReplyItem> getData() {
        return data;
    }
}
