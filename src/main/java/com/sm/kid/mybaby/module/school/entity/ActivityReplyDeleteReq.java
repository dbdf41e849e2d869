/*
 * Request body naming the reply to delete by its replyId, the id returned when a reply is saved.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Deletes one activity reply.
 */
public class ActivityReplyDeleteReq extends BaseRequest {
    private long replyId;

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }
}
