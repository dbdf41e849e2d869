/*
 * BaseResponse subclass whose payload is a list of BabyInfo objects; data stays null until setData
 * runs.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class BabyListRsp extends BaseResponse {
    private List<BabyInfo> data;

    public List<BabyInfo> getData() {
        return data;
    }

    public void setData(List<BabyInfo> data) {
        this.data = data;
    }
}
