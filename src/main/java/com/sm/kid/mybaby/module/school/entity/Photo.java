/*
 * Describes one album item: ids, class name, media type, photo and video URLs, creation time and a
 * selection flag. Because mediaType is a String, checks on it compare text. check has a getter but
 * no setter here, so it holds false unless it is set by other means.
 */
package com.sm.kid.mybaby.module.school.entity;

/**
 * One photo or video (mediaType "P"/"V") shown in the class album grid.
 */
public class Photo {
    private long photoId;
    private long classId;
    private String className;
    private String mediaType;
    private String photoUrl;
    private String videoUrl;
    /**
     * createdTime is the only time field, and it has both a setter and a getter.
     */
    private long createdTime;
    /** selected in the grid */
    private boolean check;

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public boolean isCheck() {
        return check;
    }
}
