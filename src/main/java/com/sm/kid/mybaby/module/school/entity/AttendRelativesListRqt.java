package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Lists the pick-up relatives of a child.
 */
public class AttendRelativesListRqt extends BaseRequest {
    private long childIdPlatform;

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }
}
