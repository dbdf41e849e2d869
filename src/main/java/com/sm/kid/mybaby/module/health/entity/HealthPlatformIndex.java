/*
 * One summary row per checkup: its id, the examining doctor's name, the checkup date and the child
 * id. HealthPlatformIndexList collects these rows.
 */
package com.sm.kid.mybaby.module.health.entity;

/**
 * 每一次体检数据
 */

public class HealthPlatformIndex {
    private long healthId; //体检id
    private String diagnoseBy;//检查医生姓名
    /**
     * Stored as a long number, not a Date, and this class fixes no unit for it; it is 0 if never
     * set.
     */
    private long diagnoseDate; //检查日期
    private long childId; //孩子id

    public long getHealthId() {
        return healthId;
    }

    public void setHealthId(long healthId) {
        this.healthId = healthId;
    }

    public String getDiagnoseBy() {
        return diagnoseBy;
    }

    public void setDiagnoseBy(String diagnoseBy) {
        this.diagnoseBy = diagnoseBy;
    }

    public long getDiagnoseDate() {
        return diagnoseDate;
    }

    public void setDiagnoseDate(long diagnoseDate) {
        this.diagnoseDate = diagnoseDate;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }
}
