/*
 * Response wrapper whose data holds one page of activity rows; data stays null if the response
 * carries none.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Response of the activity list request.
 */
public class ActivityListRes extends BaseResponse {
    private List<ActivityListItem> data;

    public List<ActivityListItem> getData() {
        return data;
    }
}
