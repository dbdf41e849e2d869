/*
 * Response wrapper whose data list holds the stories. data stays null until something sets it, so
 * callers should check it before iterating.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Response listing growth stories.
 */
public class StoryRsp extends BaseResponse {
    private List<Story> data;

    public List<Story> getData() {
        return data;
    }

    public void setData(List<Story> data) {
        this.data = data;
    }
}
