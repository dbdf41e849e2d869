package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Asks for one class circle post.
 */
public class ClassCircleDetailRqt extends BaseRequest {
    private String articleId;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
