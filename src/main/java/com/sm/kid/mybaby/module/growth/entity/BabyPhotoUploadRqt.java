/*
 * BaseRequest subclass carrying a child family id, one media type string for the whole batch, and
 * a list of BabyPhotoUpload items.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

import java.util.List;

public class BabyPhotoUploadRqt extends BaseRequest {
    private long childIdFamily;
    private String mediaType;
    private List<BabyPhotoUpload> mediaList;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public List<BabyPhotoUpload> getMediaList() {
        return mediaList;
    }

    /**
     * Stores the list reference as given, so changes the caller makes to that list afterward are
     * seen through getMediaList.
     */
    public void setMediaList(List<BabyPhotoUpload> mediaList) {
        this.mediaList = mediaList;
    }
}
