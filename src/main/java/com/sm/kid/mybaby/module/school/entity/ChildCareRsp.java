/*
 * Response that adds a list of ChildCareKnowledgeModel articles to BaseResponse; the list is held
 * by reference and may be null.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * 育儿常识列表
 */

public class ChildCareRsp extends BaseResponse {

    private List<ChildCareKnowledgeModel> data;

    public List<ChildCareKnowledgeModel> getData() {
        return data;
    }

    public void setData(List<ChildCareKnowledgeModel> data) {
        this.data = data;
    }

}
