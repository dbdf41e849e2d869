package com.sm.kid.mybaby.common.entity;

/**
 * 取消收藏. recordIds is a comma separated id list, for example "12,15,30".
 */
public class MediaCollectDelRqt extends BaseRequest {

    private String recordIds;

    public String getRecordIds() {
        return recordIds;
    }

    public void setRecordIds(String recordIds) {
        this.recordIds = recordIds;
    }
}
