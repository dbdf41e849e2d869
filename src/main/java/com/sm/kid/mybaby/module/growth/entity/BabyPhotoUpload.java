/*
 * Serializable holder describing one media item to upload, carried in the mediaList of
 * BabyPhotoUploadRqt. It has the ids, URLs and dates of BabyPhoto, but no media type fields or
 * storyId, and it adds an int original size.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

public class BabyPhotoUpload implements Serializable {
    /**
     * Fixed serialization version for this class, separate from the one in BabyPhoto.
     */
    private static final long serialVersionUID = -201427644176608264L;
    /**
     * mediaId is a boxed Long, so it may be null, while albumId and the timestamps default to 0.
     */
    private Long mediaId;
    private long createdDatetime;
    private String mediaThumbailUrl;
    private long albumId;
    private String mediaOriginalUrl;
    /**
     * Stored as an int, so sizes above Integer.MAX_VALUE (2147483647) cannot be held; the setter
     * takes an int and does no conversion.
     */
    private int mediaOriginalSize;
    private long mediaDate;

    public Long getMediaId() {
        return mediaId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public long getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getMediaThumbailUrl() {
        return mediaThumbailUrl;
    }

    public void setMediaThumbailUrl(String mediaThumbailUrl) {
        this.mediaThumbailUrl = mediaThumbailUrl;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getMediaOriginalUrl() {
        return mediaOriginalUrl;
    }

    public void setMediaOriginalUrl(String mediaOriginalUrl) {
        this.mediaOriginalUrl = mediaOriginalUrl;
    }

    public int getMediaOriginalSize() {
        return mediaOriginalSize;
    }

    public void setMediaOriginalSize(int mediaOriginalSize) {
        this.mediaOriginalSize = mediaOriginalSize;
    }

    public long getMediaDate() {
        return mediaDate;
    }

    public void setMediaDate(long mediaDate) {
        this.mediaDate = mediaDate;
    }
}
