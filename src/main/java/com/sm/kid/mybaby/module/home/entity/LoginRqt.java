package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Logs in with user name (from BaseRequest) and password.
 */
public class LoginRqt extends BaseRequest {
    private String passwd;

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
