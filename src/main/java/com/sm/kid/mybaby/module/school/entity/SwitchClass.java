/*
 * Response wrapper whose data payload is a growth-module ChangeBabyRes, reused here for switching
 * classes.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.module.growth.entity.ChangeBabyRes;

public class SwitchClass extends BaseResponse {
    private ChangeBabyRes data;

    public ChangeBabyRes getData() {
        return data;
    }

    public void setData(ChangeBabyRes data) {
        this.data = data;
    }
}
