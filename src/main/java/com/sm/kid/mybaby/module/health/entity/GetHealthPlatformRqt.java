/*
 * Request body that names one checkup record by its long healthId so its data can be fetched; an
 * unset id stays 0.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 请求健康档案体检项目数据
 */
public class GetHealthPlatformRqt extends BaseRequest {

    private long healthId;

    public long getHealthId() {
        return healthId;
    }

    public void setHealthId(long healthId) {
        this.healthId = healthId;
    }
}
