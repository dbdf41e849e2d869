/*
 * Response that adds a list of ChildMedicineDelegate records to BaseResponse; the list reference
 * is stored and returned unchanged and may be null.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * 孩子的投药委托返回
 */

public class ChildMedicineDelegateRes extends BaseResponse {

    private List<ChildMedicineDelegate> data;

    public List<ChildMedicineDelegate> getData() {
        return data;
    }

    public void setData(List<ChildMedicineDelegate> data) {
        this.data = data;
    }
}
