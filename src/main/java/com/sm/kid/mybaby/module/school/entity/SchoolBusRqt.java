/*
 * Request asking for school bus data for one platform and bus batch; the batch is sent as a
 * free-form string.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class SchoolBusRqt extends BaseRequest {
    private long platformId;// 家庭ID
    private String busBatch;// 时间

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public String getBusBatch() {
        return busBatch;
    }

    public void setBusBatch(String busBatch) {
        this.busBatch = busBatch;
    }

    @Override
    public String toString() {
        // Debug form only, e.g. platformId 5 and busBatch "am" give SchoolBusRqt{platformId=5,
        // busBatch='am'}.
        return "SchoolBusRqt{" +
                "platformId=" + platformId +
                ", busBatch='" + busBatch + '\'' +
                '}';
    }
}
