/*
 * Base for response bodies, holding a numeric flag, a message and a point value; only flag 0
 * counts as success.
 */
package com.sm.kid.mybaby.common.entity;

import java.io.Serializable;

/**
 * 消息体基类
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 5873426734521517339L;

    private int flag;
    private String msg;
    private long point;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    /**
     * flag defaults to 0, so an instance whose flag was never set also reports success.
     */
    public boolean isSuc() {
        return this.flag == 0;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "flag=" + flag +
                ", msg='" + msg + '\'' +
                ", point=" + point +
                '}';
    }
}
