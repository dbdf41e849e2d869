/*
 * Profile fields nickName, mobile and portraitUrl with getters and setters. Because it extends
 * BaseRequest it also carries the base request fields, so one object can hold what was read and be
 * sent back as a request.
 */
package com.sm.kid.mybaby.module.more.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * The user's own profile: read from the server and sent back to update it.
 */
public class UserPrivateInfo extends BaseRequest {
    private String nickName;
    private String mobile;
    private String portraitUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
