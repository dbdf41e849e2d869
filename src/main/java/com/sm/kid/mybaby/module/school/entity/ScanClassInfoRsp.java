/*
 * Response wrapper whose data payload is one ScanClassInfo, alongside whatever BaseResponse itself
 * carries.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class ScanClassInfoRsp extends BaseResponse {
    private ScanClassInfo data;

    public ScanClassInfo getData() {
        return data;
    }

    public void setData(ScanClassInfo data) {
        this.data = data;
    }
}
