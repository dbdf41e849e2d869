/*
 * Result whose data is a single HealthPlatformItem, meaning one full checkup record.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseResult;

/**
 * 获取某一项体检项目
 */

public class HealthPlatform extends BaseResult {
    private static final long serialVersionUID = 4160020596966809777L;
    private HealthPlatformItem data;

    public HealthPlatformItem getData() {
        return data;
    }

    public void setData(HealthPlatformItem data) {
        this.data = data;
    }
}
