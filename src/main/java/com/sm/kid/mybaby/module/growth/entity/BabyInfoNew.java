/*
 * Serializable holder pairing a child id and an invitation code with a UserInfo object; all three
 * are set independently through setters.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.module.home.entity.UserInfo;

import java.io.Serializable;

public class BabyInfoNew implements Serializable {
    /**
     * Fixed serialization version, so serialized instances stay readable while it is unchanged.
     */
    private static final long serialVersionUID = 8474990400704414362L;
    private long childId;
    private String invitationCode;
    /**
     * The setter keeps the reference it is given, so later changes to that UserInfo show through
     * getUserInfo.
     */
    private UserInfo userInfo;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
