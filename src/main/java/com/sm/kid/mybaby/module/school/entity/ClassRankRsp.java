/*
 * Response wrapper that adds a list of ClassRank entries as data to the fields inherited from
 * BaseResponse.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class ClassRankRsp extends BaseResponse{

    private List<ClassRank> data;

    public List<ClassRank> getData() {
        return data;
    }

    public void setData(List<ClassRank> data) {
        this.data = data;
    }
}
