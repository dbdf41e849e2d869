/*
 * Response wrapper whose data field holds the statistics counts.
 */
package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class MyBabyStatisticalRes extends BaseResponse {
    private MyBabyStatistical data;

    /**
     * May return null until data is set, so check before reading the counts.
     */
    public MyBabyStatistical getData() {
        return data;
    }

    public void setData(MyBabyStatistical data) {
        this.data = data;
    }
}
