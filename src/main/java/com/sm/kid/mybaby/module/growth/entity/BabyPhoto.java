/*
 * Serializable holder for one media item in an album, with ids, media type strings, timestamps,
 * and thumbnail and original URLs. BabyAlbumDetailRsp returns a list of these. Every member is a
 * field with a plain getter and setter and no validation.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

public class BabyPhoto implements Serializable{

    /**
     * Fixed serialization version; keep it when adding fields so that older serialized instances
     * still load.
     */
    private static final long serialVersionUID = 6139565908900905214L;
    /**
     * mediaId is a boxed Long, so it can be null, unlike the primitive albumId, which falls back
     * to 0.
     */
    private Long mediaId;
    private String mediaType;
    private long createdDatetime;
    private String mediaThumbailUrl;
    private long albumId;
    private String mediaOriginalType;
    private long mediaDate;
    private String mediaOriginalUrl;
    /**
     * storyId is also a boxed Long and may be null; a caller unboxing it into a long must check
     * for null first or get a NullPointerException.
     */
    private Long storyId;

    public Long getMediaId() {
        return mediaId;
    }

    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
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

    public String getMediaOriginalType() {
        return mediaOriginalType;
    }

    public void setMediaOriginalType(String mediaOriginalType) {
        this.mediaOriginalType = mediaOriginalType;
    }

    public long getMediaDate() {
        return mediaDate;
    }

    public void setMediaDate(long mediaDate) {
        this.mediaDate = mediaDate;
    }

    public String getMediaOriginalUrl() {
        return mediaOriginalUrl;
    }

    public void setMediaOriginalUrl(String mediaOriginalUrl) {
        this.mediaOriginalUrl = mediaOriginalUrl;
    }

    public Long getStoryId() {
        return storyId;
    }

    public void setStoryId(Long storyId) {
        this.storyId = storyId;
    }
}
