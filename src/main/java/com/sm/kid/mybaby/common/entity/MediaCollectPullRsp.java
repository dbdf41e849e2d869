/*
 * Response whose payload is a list of media record models, added on top of the BaseResponse flag,
 * message and point.
 */
package com.sm.kid.mybaby.common.entity;

import java.util.List;

public class MediaCollectPullRsp extends BaseResponse {

    private List<MediaRecordModel> data;

    public List<MediaRecordModel> getData() {
        return data;
    }

    public void setData(List<MediaRecordModel> data) {
        this.data = data;
    }

}
