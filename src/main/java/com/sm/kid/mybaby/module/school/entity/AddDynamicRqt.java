package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Copies a class circle post into the child's growth stories (also used to ask for its share link).
 */
public class AddDynamicRqt extends BaseRequest {
    private String articleId;
    private long childIdPlatform;
    private long childIdFamily;
    private long createdTime;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
