/*
 * BaseResponse subclass whose payload is a FollowIndex holding two BabyFollow lists; it is null
 * until set.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class FollowIndexRsp extends BaseResponse {
    private FollowIndex data;

    public FollowIndex getData() {
        return data;
    }

    public void setData(FollowIndex data) {
        this.data = data;
    }
}
