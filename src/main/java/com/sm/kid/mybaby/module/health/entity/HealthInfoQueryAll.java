/*
 * Response listing HealthFamily records; data stays null until it is set, rather than being an
 * empty list.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * 查询三甲表所有记录详细--返回
 */
public class HealthInfoQueryAll extends BaseResponse {
    private List<HealthFamily> data;

    public List<HealthFamily> getData() {
        return data;
    }

    public void setData(List<HealthFamily> data) {
        this.data = data;
    }
}
