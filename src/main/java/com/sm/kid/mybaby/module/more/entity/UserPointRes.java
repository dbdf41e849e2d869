/*
 * Extends BaseRequest and wraps a UserPoint payload in its data field.
 */
package com.sm.kid.mybaby.module.more.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class UserPointRes extends BaseRequest {
    private UserPoint data;

    public UserPoint getData() {
        return data;
    }

    public void setData(UserPoint data) {
        this.data = data;
    }
}
