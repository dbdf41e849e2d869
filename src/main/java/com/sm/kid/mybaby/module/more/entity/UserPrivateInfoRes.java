/*
 * Response type extending BaseResponse whose data field carries a UserPrivateInfo payload.
 */
package com.sm.kid.mybaby.module.more.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class UserPrivateInfoRes extends BaseResponse {

       private UserPrivateInfo data;

    public UserPrivateInfo getData() {
        return data;
    }

    public void setData(UserPrivateInfo data) {
        this.data = data;
    }
}
