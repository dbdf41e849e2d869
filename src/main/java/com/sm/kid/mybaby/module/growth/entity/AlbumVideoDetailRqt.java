/*
 * Request that pages through one album's media of a given type. Every field has only a setter, so
 * nothing in this class reads the values back, and unset fields stay 0 or null.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Pages through the photos or videos (mediaType) of one baby album.
 */
public class AlbumVideoDetailRqt extends BaseRequest {
    private long albumId;
    private String mediaType;
    private int page;
    private int pageSize;

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
