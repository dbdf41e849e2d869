package com.sm.kid.mybaby.common.entity;

/**
 * data is the stored value as JSON text, null when the key has none.
 */
public class OnlineParamRsp extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
