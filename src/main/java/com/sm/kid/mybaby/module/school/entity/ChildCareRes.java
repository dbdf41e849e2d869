/*
 * Response that adds a list of ChildCare notes to BaseResponse; the list reference is stored and
 * returned unchanged and may be null.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * 孩子的宝贝关怀返回
 */

public class ChildCareRes extends BaseResponse {
    private List<ChildCare> data;

    public List<ChildCare> getData() {
        return data;
    }

    public void setData(List<ChildCare> data) {
        this.data = data;
    }
}
