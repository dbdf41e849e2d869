/*
 * Write-only request carrying the numeric id of the comment to remove, plus the BaseRequest
 * fields.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Deletes one story comment.
 */
public class StoryCommentDeleteReq extends BaseRequest {
    private long commentId;

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
