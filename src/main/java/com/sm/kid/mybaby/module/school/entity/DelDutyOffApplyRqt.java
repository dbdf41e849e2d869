/*
 * Request body holding a single applyId; as a primitive long it reads 0 until setApplyId is
 * called.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class DelDutyOffApplyRqt extends BaseRequest {
	private long applyId;

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }
}
