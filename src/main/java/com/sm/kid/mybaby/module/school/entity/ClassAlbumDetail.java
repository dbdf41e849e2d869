package com.sm.kid.mybaby.module.school.entity;

/**
 * One photo or video (mediaType "P"/"V") of a class album.
 */
public class ClassAlbumDetail {
    private long photoId;
    private String mediaType;
    private String photoUrl;
    private String videoUrl;

    public long getPhotoId() {
        return photoId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
