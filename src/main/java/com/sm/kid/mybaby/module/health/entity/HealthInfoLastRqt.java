/*
 * Request asking for the latest health record of one child, given by childIdFamily; if never set,
 * that id is 0.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 请求最后一次健康档案(三甲申请表)数据--请求
 */
public class HealthInfoLastRqt extends BaseRequest{
    private long childIdFamily;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }
}
