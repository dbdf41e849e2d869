package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.entity.BaseResult;

/**
 * Result type whose payload is a BaseRequest.
 */
public class RegisterResult extends BaseResult {
    /**
     * Fixed at 1, so serialized forms stay compatible only while the field layout is.
     */
    private static final long serialVersionUID = 1L;

    private BaseRequest data;

    public BaseRequest getData() {
        return data;
    }

    public void setData(BaseRequest data) {
        this.data = data;
    }
}
