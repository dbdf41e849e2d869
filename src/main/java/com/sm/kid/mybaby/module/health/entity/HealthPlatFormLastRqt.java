/*
 * Request for a child's latest checkup record that carries two separate child ids, childIdFamily
 * and childIdPlatform.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 健康档案模块 ---最后一次体检记录
 */
public class HealthPlatFormLastRqt extends BaseRequest {
    private long childIdFamily;
    /**
     * Set apart from childIdFamily with its own setter; either id left unset is sent as 0.
     */
    private long childIdPlatform;
    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }
}
