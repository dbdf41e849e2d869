/*
 * Request body naming one health record by its long healthId for deletion; an unset id stays 0.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 删除健康档案(三甲申请表)数据--请求
 */
public class HealthInfoDeleteParam extends BaseRequest{

    private long healthId;

    public long getHealthId() {
        return healthId;
    }

    public void setHealthId(long healthId) {
        this.healthId = healthId;
    }
}
