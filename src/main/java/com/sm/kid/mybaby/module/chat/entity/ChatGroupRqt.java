/*
 * Request body adding a class id and a platform id to the fields of BaseRequest, set and read
 * through plain accessors.
 */
package com.sm.kid.mybaby.module.chat.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class ChatGroupRqt extends BaseRequest {

    private long classId;

    private long platformId;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }
}
