package com.sm.kid.mybaby.common.entity;

/**
 * EventBus 消息体. msgId tells the receivers what happened (for example 3600 push click, 3601 red
 * point change); msg carries an optional text such as the push payload.
 */
public class BaseEventMsg {

    private int msgId;
    private String msg;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
