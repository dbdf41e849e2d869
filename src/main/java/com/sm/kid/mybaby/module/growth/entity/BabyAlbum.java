package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

/**
 * One baby album of a year; passed to the album detail screen as "model".
 */
public class BabyAlbum implements Serializable {
    private static final long serialVersionUID = 1L;

    private long albumId;

    public long getAlbumId() {
        return albumId;
    }
}
