/*
 * Result listing checkup summary rows in an ArrayList of HealthPlatformIndex.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseResult;

import java.util.ArrayList;

/**
 * 体检索引列表
 */

public class HealthPlatformIndexList extends BaseResult {
    private static final long serialVersionUID = 1L;

    /**
     * This field is public as well as behind getData and setData, so code can swap the list
     * without calling the setter.
     */
    public ArrayList<HealthPlatformIndex> data;

    public ArrayList<HealthPlatformIndex> getData() {
        return data;
    }

    public void setData(ArrayList<HealthPlatformIndex> data) {
        this.data = data;
    }
}
