/*
 * Request body that names the pick-up relative to delete by its recId.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Deletes one pick-up relative.
 */
public class AttendDeleteRqt extends BaseRequest {
    /**
     * recId is boxed like AccompanyRelatives.recId, so a null value passes through unchanged.
     */
    private Long recId;

    public void setRecId(Long recId) {
        this.recId = recId;
    }
}
