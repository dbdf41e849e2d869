/*
 * BaseRequest subclass identifying an invitation by inviter id, invitee id and child family id,
 * each a primitive long with a plain getter and setter.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class DeleteInvitaRqt extends BaseRequest {

    /**
     * 邀请者ID
     */
    private long invitorId;

    /**
     * 被邀请者ID
     */
    private long inviteeId;

    /**
     * 亲子关系ID
     */
    private long childIdFamily;

    /**
     * All three ids default to 0, so a request built without calling every setter carries 0 for
     * each missing one.
     */
    public long getInvitorId() {
        return invitorId;
    }

    public void setInvitorId(long invitorId) {
        this.invitorId = invitorId;
    }

    public long getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(long inviteeId) {
        this.inviteeId = inviteeId;
    }

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }
}
