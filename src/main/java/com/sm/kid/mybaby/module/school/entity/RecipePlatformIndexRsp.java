/*
 * Carries a list of MealPlatform as the data payload of a BaseResponse; the list is null until
 * set, and the getter returns the stored reference.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class RecipePlatformIndexRsp extends BaseResponse {

    private List<MealPlatform> data;

    public List<MealPlatform> getData() {
        return data;
    }

    public void setData(List<MealPlatform> data) {
        this.data = data;
    }
}
