/*
 * BaseResponse subclass with a boolean result flag and a UserInfo payload stored under the name
 * childFamily.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.module.home.entity.UserInfo;

public class ChangeBabyRes extends BaseResponse{
    private UserInfo childFamily;
    private boolean result;

    public UserInfo getChildFamily() {
        return childFamily;
    }

    public void setChildFamily(UserInfo childFamily) {
        this.childFamily = childFamily;
    }

    /**
     * The boolean getter uses the is prefix; result stays false until setResult(true) is called.
     */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
