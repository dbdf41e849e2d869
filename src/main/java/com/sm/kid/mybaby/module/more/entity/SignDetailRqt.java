/*
 * Request body extending BaseRequest that adds one long value, starTime, with its getter and
 * setter.
 */
package com.sm.kid.mybaby.module.more.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class SignDetailRqt extends BaseRequest {
    private long starTime;

    public long getStarTime() {
        return starTime;
    }

    public void setStarTime(long starTime) {
        this.starTime = starTime;
    }
}
