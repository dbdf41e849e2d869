package com.sm.kid.mybaby.common.entity;

/**
 * 在线参数: read (key only) or store (key and value, a JSON text) a parameter kept on the server.
 */
public class OnlineParamRqt extends BaseRequest {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
