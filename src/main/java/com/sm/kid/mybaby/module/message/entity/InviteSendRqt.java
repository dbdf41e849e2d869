/*
 * Request body for an invitation: the invitee's mobile, two relation names (relationName and
 * invitorRelationName), and the family child's id, name and head image url. Every field has a
 * setter, but only relationName can be read back.
 */
package com.sm.kid.mybaby.module.message.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Invites a relative (by mobile) to follow a family child.
 */
public class InviteSendRqt extends BaseRequest {
    private String mobile;
    private String relationName;
    private String invitorRelationName;
    /**
     * Stays 0 unless setChildIdFamily is called.
     */
    private long childIdFamily;
    private String childName;
    private String childHeadUrl;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setInvitorRelationName(String invitorRelationName) {
        this.invitorRelationName = invitorRelationName;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildHeadUrl(String childHeadUrl) {
        this.childHeadUrl = childHeadUrl;
    }
}
