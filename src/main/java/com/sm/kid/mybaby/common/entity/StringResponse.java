package com.sm.kid.mybaby.common.entity;

/**
 * A response whose data is a single string.
 */
public class StringResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
