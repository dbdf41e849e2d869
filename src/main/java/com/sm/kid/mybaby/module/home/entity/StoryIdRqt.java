/*
 * Write-only request carrying one story id as a string, plus the BaseRequest fields.
 */
package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Names one growth story.
 */
public class StoryIdRqt extends BaseRequest {
    private String storyId;

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }
}
