/*
 * Bundles a class, a child, an author filter, a date range and paging for one query of class
 * circle posts. Values go in only through setters, and nothing is computed or validated inside.
 * Compared with ClassAlbumListRqt, its only extra field is queryId.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the class circle posts of one class period (queryId: author filter).
 */
public class ClassCircleIndexQueryRqt extends BaseRequest {
    private long platformId;
    private long classId;
    private long childIdPlatform;
    /**
     * queryId is a long like the other ids and stays 0 when left unset.
     */
    private long queryId;
    private long dateStart;
    private long dateEnd;
    private int page;
    private int pageSize;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public void setQueryId(long queryId) {
        this.queryId = queryId;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
