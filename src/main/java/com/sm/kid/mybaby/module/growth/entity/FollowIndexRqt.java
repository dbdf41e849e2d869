/*
 * BaseRequest subclass carrying a child family id and a relatives id, the same two fields as
 * BabySelfRqt; both are primitive longs defaulting to 0.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class FollowIndexRqt extends BaseRequest {
    private long childIdFamily;
    private long relativesId;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }
}
