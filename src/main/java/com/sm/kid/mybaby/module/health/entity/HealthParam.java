/*
 * Write-only request with a family child id and a page window. Any field left unset stays 0, which
 * means child 0, page 0 and page size 0.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the family health records of a child.
 */
public class HealthParam extends BaseRequest {
    private long childIdFamily;
    private int page;
    private int pageSize;

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
