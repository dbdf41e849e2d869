/*
 * Response that adds a list of ClassAlbumDetail items to BaseResponse; the list reference is
 * stored and returned as given and may be null.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class ClassAlbumDetailRsp extends BaseResponse {


    private List<ClassAlbumDetail> data;

    public List<ClassAlbumDetail> getData() {
        return data;
    }

    public void setData(List<ClassAlbumDetail> data) {
        this.data = data;
    }
}
