/*
 * Response wrapper whose data field carries a list of ClassAlbumList items on top of whatever
 * BaseResponse holds.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class ClassAlbumListRsp extends BaseResponse{


    private List<ClassAlbumList> data;

    public List<ClassAlbumList> getData() {
        return data;
    }

    public void setData(List<ClassAlbumList> data) {
        this.data = data;
    }
}
