/*
 * Carries a list of ReportChildApply records as the data payload of a BaseResponse; the list is
 * null until set, and the getter returns the stored reference.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class ReportChildApplyRsp extends BaseResponse {

    private List<ReportChildApply> data;

    public List<ReportChildApply> getData() {
        return data;
    }

    public void setData(List<ReportChildApply> data) {
        this.data = data;
    }
}
