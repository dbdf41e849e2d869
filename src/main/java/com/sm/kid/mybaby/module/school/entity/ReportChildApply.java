/*
 * Holds one application's portrait URL, description, int status, audit note and creation time,
 * exposed only through getters. It is Serializable, so it can be handed on whole.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * One class join application; status 1 accepted, 2 refused, else pending.
 */
public class ReportChildApply implements Serializable {
    private String portraitUrl;
    private String applyDesc;
    private int status;
    private String auditDesc;
    private long createdTime;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public int getStatus() {
        return status;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
