package com.sm.kid.mybaby.module.chat.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Asks the server to repair the user's chat account / class group membership.
 */
public class UserRepairRqt extends BaseRequest {
    private long classId;
    private String className;
    private int type;

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setType(int type) {
        this.type = type;
    }
}
