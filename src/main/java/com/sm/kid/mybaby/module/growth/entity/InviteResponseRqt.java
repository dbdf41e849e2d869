/*
 * BaseRequest subclass with an int status, an invitation id and a needChild flag. It has two
 * getInvateId overloads, one taking a long and one taking nothing, and both return the same stored
 * field.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class InviteResponseRqt extends BaseRequest {
    private int status;
    private long invateId;
    private boolean needChild;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getInvateId(long relativesId) {
        return invateId;
    }

    public void setInvateId(long invateId) {
        this.invateId = invateId;
    }

    public long getInvateId() {
        return invateId;
    }

    public boolean isNeedChild() {
        return needChild;
    }

    public void setNeedChild(boolean needChild) {
        this.needChild = needChild;
    }
}
