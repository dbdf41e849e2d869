package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Asks for the class behind a scanned class code.
 */
public class ScanClassInfoRqt extends BaseRequest {
    private long classId;

    public void setClassId(long classId) {
        this.classId = classId;
    }
}
