/*
 * Serializable carrier for one badge entry: a count, a family-side child id, a platform-side child
 * id and a message type string, all set and read through plain getters and setters.
 */
package com.sm.kid.mybaby.factory;

import java.io.Serializable;

/**
 * path   :com.sm.kid.mybaby.factory
 */
public class BadgeMsgEntity implements Serializable {

    /**
     * A fixed serial id keeps serialized instances compatible when the class is recompiled.
     */
    private static final long serialVersionUID = 4628581685955072180L;
    private int count;
    private long childIdFamily;
    private long childIdPlatform;
    /**
     * A free-form type string; nothing here ties it to a fixed set of values.
     */
    private String msgType;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
