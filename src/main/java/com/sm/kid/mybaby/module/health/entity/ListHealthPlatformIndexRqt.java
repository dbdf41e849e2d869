/*
 * Write-only paging request that carries both the family id and the school id of one child. For a
 * child with no school link, BabyInfo.getChildIdPlatform gives 0.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the school health checks of a child.
 */
public class ListHealthPlatformIndexRqt extends BaseRequest {
    private long childIdFamily;
    private long childIdPlatform;
    private int page;
    private int pageSize;

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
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
