/*
 * Response wrapper whose data payload is the ScanJoinApply pairing of child check and class.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class ScanJoinApplyRsp extends BaseResponse {
    private ScanJoinApply data;

    public ScanJoinApply getData() {
        return data;
    }

    public void setData(ScanJoinApply data) {
        this.data = data;
    }
}
