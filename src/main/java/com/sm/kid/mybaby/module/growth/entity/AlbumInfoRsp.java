/*
 * BaseResponse subclass whose payload is a list of ResultBabyAlbum year groups; data stays null
 * until setData is called.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class AlbumInfoRsp extends BaseResponse {
    private List<ResultBabyAlbum> data;

    public List<ResultBabyAlbum> getData() {
        return data;
    }

    public void setData(List<ResultBabyAlbum> data) {
        this.data = data;
    }
}
