/*
 * Carries a class id, a child id and paging values, all set through setters with no checks. Its
 * fields match those of ListMedicineRqt one for one.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the leave applications of a child.
 */
public class ListDutyOffApplyRqt extends BaseRequest {
    private long classId;
    private long childIdPlatform;
    private int page;
    private int pageSize;

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
