/*
 * Request carrying a class id, a platform id and a bonus type on top of its BaseRequest fields. It
 * has plain setters with no checks, so unset ids stay 0 and the type stays null.
 */
package com.sm.kid.mybaby.common.entity;

public class Opt4AddScoreRqt extends BaseRequest {

    private long classId;
    private long platformId;
    private String bonusType;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public String getBonusType() {
        return bonusType;
    }

    public void setBonusType(String bonusType) {
        this.bonusType = bonusType;
    }
}
