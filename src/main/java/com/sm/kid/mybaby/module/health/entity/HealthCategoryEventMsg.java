/*
 * Event message that carries one HealthFamilySelfItemName, so whoever receives it gets the full
 * set of custom category names.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseEventMsg;

/**
 * 健康档案模块"自定义分类名称:" EventBus消息体.
 */
public class HealthCategoryEventMsg extends BaseEventMsg {

    private HealthFamilySelfItemName model;

    public HealthFamilySelfItemName getModel() {
        return model;
    }

    public void setModel(HealthFamilySelfItemName model) {
        this.model = model;
    }
}
