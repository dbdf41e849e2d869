/*
 * Response wrapper whose data payload is a single SchoolBusModel.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class SchoolBusRsp extends BaseResponse {
    /**
     * Package-private rather than private, so classes in this package can read it without the
     * getter.
     */
    SchoolBusModel data;

    public SchoolBusModel getData() {
        return data;
    }

    public void setData(SchoolBusModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SchoolBusRsp{" +
                "data=" + data +
                '}';
    }
}
