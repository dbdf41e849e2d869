package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Response listing the days a child was absent.
 */
public class AttendenceAbsenseIndex extends BaseResponse {
    private List<ChildOff> data;

    public List<ChildOff> getData() {
        return data;
    }
}
