/*
 * BaseRequest subclass adding one relativesId field, a primitive long that reads 0 when unset.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class BabyListRqt extends BaseRequest {
    private long relativesId;

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }
}
