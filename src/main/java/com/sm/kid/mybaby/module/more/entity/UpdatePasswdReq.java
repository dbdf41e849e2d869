/*
 * Holds old and new values for both the login name and the password. Each field has only a setter
 * and no checks, so the caller decides what goes in.
 */
package com.sm.kid.mybaby.module.more.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Changes the password and, optionally, the login name.
 */
public class UpdatePasswdReq extends BaseRequest {
    private String userNameOld;
    private String userNameNew;
    private String passwdOld;
    private String passwdNew;

    public void setUserNameOld(String userNameOld) {
        this.userNameOld = userNameOld;
    }

    public void setUserNameNew(String userNameNew) {
        this.userNameNew = userNameNew;
    }

    public void setPasswdOld(String passwdOld) {
        this.passwdOld = passwdOld;
    }

    public void setPasswdNew(String passwdNew) {
        this.passwdNew = passwdNew;
    }
}
