package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

/**
 * One baby album of a year; passed to the album detail screen as "model".
 */
public class BabyAlbum implements Serializable {
    private static final long serialVersionUID = 1L;

    private long albumId;
    private String albumName;
    private String coverUrl;
    private int mediaCount;

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getMediaCount() {
        return mediaCount;
    }
}
