/*
 * Request that carries a child id and one set of six custom category names for that child.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 获取自定义分类名称--请求详情
 */
public class HealthRecordCategoryParam extends BaseRequest {
    private long childIdFamily;

    /**
     * May be left null; nothing in this class requires it to be set before the request is used.
     */
    private HealthFamilySelfItemName selfItemName;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public HealthFamilySelfItemName getSelfItemName() {
        return selfItemName;
    }

    public void setSelfItemName(HealthFamilySelfItemName selfItemName) {
        this.selfItemName = selfItemName;
    }
}
