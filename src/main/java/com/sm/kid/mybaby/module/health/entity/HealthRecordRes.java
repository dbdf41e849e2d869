/*
 * Response whose data is a HealthFamilyLast, which bundles a child's category names with a
 * HealthFamily record.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.io.Serializable;

/**
 * 获取指定人健康档案所有记录
 */
public class HealthRecordRes extends BaseResponse implements Serializable{

    /**
     * Keep this id stable so serialized copies of this response still load.
     */
    private static final long serialVersionUID = -1418498371898294542L;

    private HealthFamilyLast data;

    public HealthFamilyLast getData() {
        return data;
    }

    public void setData(HealthFamilyLast data) {
        this.data = data;
    }
}
