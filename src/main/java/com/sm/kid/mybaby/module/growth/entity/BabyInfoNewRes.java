/*
 * BaseResponse subclass whose single payload is a BabyInfoNew, null until setData is called.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class BabyInfoNewRes extends BaseResponse {
    private BabyInfoNew data;

    public BabyInfoNew getData() {
        return data;
    }

    public void setData(BabyInfoNew data) {
        this.data = data;
    }
}
