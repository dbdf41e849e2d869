/*
 * Carries a list of ChildScoreUnion as the data payload of a BaseResponse; the list is null until
 * set, and the getter returns the stored reference.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class EvaluationRsp extends BaseResponse {

    private List<ChildScoreUnion> data;

    public List<ChildScoreUnion> getData() {
        return data;
    }

    public void setData(List<ChildScoreUnion> data) {
        this.data = data;
    }

}
