/*
 * Serializable holder that pairs a child's six custom category names with one HealthFamily record;
 * HealthRecordRes hands it back as its data.
 */
package com.sm.kid.mybaby.module.health.entity;

import java.io.Serializable;

/**
 * 健康档案模块
 * 返回的所有数据：各种体检和结果
 */
public class HealthFamilyLast implements Serializable{

    /**
     * Fixed serialization id: changing it makes copies saved with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1444940042930627480L;
    private HealthFamilySelfItemName healthFamilySelfItemName;
    private HealthFamily healthFamily;

    public HealthFamilySelfItemName getHealthFamilySelfItemName() {
        return healthFamilySelfItemName;
    }

    public void setHealthFamilySelfItemName(HealthFamilySelfItemName healthFamilySelfItemName) {
        this.healthFamilySelfItemName = healthFamilySelfItemName;
    }

    public HealthFamily getHealthFamily() {
        return healthFamily;
    }

    public void setHealthFamily(HealthFamily healthFamily) {
        this.healthFamily = healthFamily;
    }
}
