/*
 * Carries a single string article id through its only setter; if the id is never set it stays
 * null.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Deletes one class circle post.
 */
public class ClassCircleDeleteRqt extends BaseRequest {
    private String articleId;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
