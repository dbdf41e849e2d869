/*
 * Request body holding a single careId; as a primitive long it reads 0 until setCareId is called.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class DelCareRqt extends BaseRequest {
	private long careId;

    public long getCareId() {
        return careId;
    }

    public void setCareId(long careId) {
        this.careId = careId;
    }
}
