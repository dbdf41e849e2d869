/*
 * Request that wraps one HealthPlatformItem for submission; it is held by reference and stays null
 * until set, and HealthPlatform returns the same type when a record is read.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 体检项目--体检记录数据--请求
 */
public class HealthPlatformParam extends BaseRequest {

    private HealthPlatformItem healthPlatformItem;

    public HealthPlatformItem getHealthPlatformItem() {
        return healthPlatformItem;
    }

    public void setHealthPlatformItem(HealthPlatformItem healthPlatformItem) {
        this.healthPlatformItem = healthPlatformItem;
    }
}
