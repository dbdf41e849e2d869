/*
 * Response whose payload is one OptShare object, on top of the BaseResponse fields.
 */
package com.sm.kid.mybaby.common.entity;

public class OptShareRsp extends BaseResponse {
    private OptShare data;

    public OptShare getData() {
        return data;
    }

    public void setData(OptShare data) {
        this.data = data;
    }
}
