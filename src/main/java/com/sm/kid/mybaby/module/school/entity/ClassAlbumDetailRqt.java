/*
 * Request body for the media of one class album, identified by album, platform and class ids plus
 * two date ranges.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Lists the media of one class album; history albums use startTime/endTime.
 */
public class ClassAlbumDetailRqt extends BaseRequest {
    private long albumId;
    private long platformId;
    private long classId;
    /**
     * There are two separate range pairs here; setting one pair leaves the other at 0.
     */
    private long dateStart;
    private long dateEnd;
    private long startTime;
    private long endTime;

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
