/*
 * Write-only request naming the story to remove; unlike comment ids, the story id is a string.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Deletes one growth story.
 */
public class StoryDeleteRqt extends BaseRequest {
    private String storyId;

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }
}
