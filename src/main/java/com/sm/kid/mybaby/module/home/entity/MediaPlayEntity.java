package com.sm.kid.mybaby.module.home.entity;

import java.io.Serializable;

/**
 * Serializable media item holding a photo flag, thumbnail, video and image URLs, an album id and a
 * delete flag. All fields are independent, and the booleans default to false.
 */
public class MediaPlayEntity implements Serializable{
    private static final long serialVersionUID = -8034005239173735999L;

    private boolean isPhoto;//true为图片

    private String thumbURL;

    private String videoURL;

    private String imageURL;

    private long albumId;

    /**
     * Separate from isPhoto; nothing in this class links the two flags or clears URLs when the
     * item is marked deleted.
     */
    private boolean delete;

    public boolean isPhoto() {
        return isPhoto;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
