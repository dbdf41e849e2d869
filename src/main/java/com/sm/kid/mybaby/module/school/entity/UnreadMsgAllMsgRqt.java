/*
 * Carries platform and class ids, an int type that picks the kind of message, and page/pageSize,
 * all set only through setters. No child id field exists.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through all praises (type 1) or comments (type 2) on the user's posts.
 */
public class UnreadMsgAllMsgRqt extends BaseRequest {
    private long platformId;
    private long classId;
    private int type;
    private int page;
    private int pageSize;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
