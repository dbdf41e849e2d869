/*
 * Request that wraps one HealthFamily record for submission; the record is stored by reference and
 * stays null until setHealthFamily is called.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 健康档案数据--请求详情
 */
public class HealthInfoParam extends BaseRequest {
    private HealthFamily healthFamily;

    public HealthFamily getHealthFamily() {
        return healthFamily;
    }

    public void setHealthFamily(HealthFamily healthFamily) {
        this.healthFamily = healthFamily;
    }
}
