/*
 * BaseResponse subclass whose payload is one ChildFamily object, held in data and null until set.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class BabyInfoRes extends BaseResponse {
    private ChildFamily data;

    public ChildFamily getData() {
        return data;
    }

    public void setData(ChildFamily data) {
        this.data = data;
    }
}
