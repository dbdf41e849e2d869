/*
 * Carries only page and pageSize through setters. No user or child id is part of this class.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the user's class join applications.
 */
public class ReportChildApplyRqt extends BaseRequest {
    private int page;
    private int pageSize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
