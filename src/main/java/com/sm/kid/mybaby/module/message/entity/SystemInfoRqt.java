/*
 * Request fields for one page of system notifications: userType, page number and pageSize, all
 * numeric and left at 0 unless their setters are called.
 */
package com.sm.kid.mybaby.module.message.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through system notifications of a user type.
 */
public class SystemInfoRqt extends BaseRequest {
    private long userType;
    private int page;
    private long pageSize;

    public void setUserType(long userType) {
        this.userType = userType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
