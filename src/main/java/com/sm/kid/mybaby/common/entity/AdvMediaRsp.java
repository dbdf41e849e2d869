/*
 * Response that adds an ad media payload to the flag, message and point fields inherited from
 * BaseResponse.
 */
package com.sm.kid.mybaby.common.entity;

public class AdvMediaRsp extends BaseResponse {
    private AdvMediaData data;

    public AdvMediaData getData() {
        return data;
    }

    public void setData(AdvMediaData data) {
        this.data = data;
    }

}
