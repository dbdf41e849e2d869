package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response of login (and of linking a child to a school): the whole session user.
 */
public class LoginRsp extends BaseResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
