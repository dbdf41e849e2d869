package com.sm.kid.mybaby.common.entity;

/**
 * 收藏: adds one photo ("P") or video ("V") to the user's collection; it comes back in recordList.
 */
public class MediaCollectMarkRqt extends BaseRequest {

    private String recordType;
    private MediaRecordModel.Media media;

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public MediaRecordModel.Media getMedia() {
        return media;
    }

    public void setMedia(MediaRecordModel.Media media) {
        this.media = media;
    }
}
