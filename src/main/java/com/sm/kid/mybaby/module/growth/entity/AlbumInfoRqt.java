/*
 * Carries two album-query inputs on top of whatever BaseRequest holds: a child family id and a
 * media type string. Both are read and written through plain getters and setters.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class AlbumInfoRqt extends BaseRequest {
    private long childIdFamily;
    private String mediaType;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
