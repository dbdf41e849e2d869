/*
 * Request body that names one checkup record by its long healthId so it can be deleted; if never
 * set, the id is 0.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 删除指定人的体检信息(健康档案体检项目)--请求详情
 */
public class DelHealthPlatformRqt extends BaseRequest {

    private long healthId;

    public long getHealthId() {
        return healthId;
    }

    public void setHealthId(long healthId) {
        this.healthId = healthId;
    }
}
