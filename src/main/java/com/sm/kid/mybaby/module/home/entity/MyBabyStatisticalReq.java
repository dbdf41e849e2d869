/*
 * Request carrying a single family-side child id.
 */
package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class MyBabyStatisticalReq extends BaseRequest {
    private long childIdFamily;

    /**
     * The id is supplied at construction; the setter allows replacing it later.
     */
    public MyBabyStatisticalReq(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }
}
