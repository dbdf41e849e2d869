/*
 * BaseRequest subclass holding a relatives id and a recId, the same pair of keys that BabyFollow
 * and BabyFollowRqt carry.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class DelFollowRqt extends BaseRequest {
    private long relativesId;
    private long recId;

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }

    public long getRecId() {
        return recId;
    }

    public void setRecId(long recId) {
        this.recId = recId;
    }
}
