package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Deletes one comment of a class circle post.
 */
public class ClassCircleReplyDeleteRqt extends BaseRequest {
    private String articleId;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
