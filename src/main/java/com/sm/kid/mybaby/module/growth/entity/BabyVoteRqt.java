package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Joins a photo vote with an uploaded image.
 */
public class BabyVoteRqt extends BaseRequest {
    private long voteId;
    private String imageUrl;

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
