/*
 * Holds the filter and paging values for a class album list request as plain fields, each filled
 * by its own setter. Nothing in the class checks or derives a value, so a field that is never set
 * keeps Java's default of 0.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the class album media (or albums) of a class.
 */
public class ClassAlbumListRqt extends BaseRequest {
    private long platformId;
    private long classId;
    private long childIdPlatform;
    private long dateStart;
    private long dateEnd;
    /**
     * page and pageSize are ints, while the ids and dates are longs; each stays 0 until a caller
     * sets it.
     */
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
