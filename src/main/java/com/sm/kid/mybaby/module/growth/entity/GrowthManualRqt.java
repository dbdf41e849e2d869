/*
 * BaseRequest subclass adding a single child family id, a primitive long that reads 0 until set.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class GrowthManualRqt extends BaseRequest {
    private long childIdFamily;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }
}
