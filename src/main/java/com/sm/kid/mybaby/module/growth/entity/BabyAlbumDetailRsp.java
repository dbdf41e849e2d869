/*
 * BaseResponse subclass whose payload is a list of BabyPhoto items, with the field declared after
 * its accessors; data is null until set.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class BabyAlbumDetailRsp extends BaseResponse {
    public List<BabyPhoto> getData() {
        return data;
    }

    public void setData(List<BabyPhoto> data) {
        this.data = data;
    }

    private List<BabyPhoto> data;
}
