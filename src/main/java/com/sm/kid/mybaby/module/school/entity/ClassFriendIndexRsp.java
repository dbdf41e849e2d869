/*
 * Response wrapper whose data is the page of ClassCircleIndex posts; the list stays null until
 * setData is called.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class ClassFriendIndexRsp extends BaseResponse{


    private List<ClassCircleIndex> data;

    public List<ClassCircleIndex> getData() {
        return data;
    }

    public void setData(List<ClassCircleIndex> data) {
        this.data = data;
    }
}
