/*
 * BaseResponse subclass whose payload is a list of GrowthManual items, left null until setData is
 * called.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class GrowthManualRsp extends BaseResponse {
    private List<GrowthManual> data;

    public List<GrowthManual> getData() {
        return data;
    }

    public void setData(List<GrowthManual> data) {
        this.data = data;
    }
}
