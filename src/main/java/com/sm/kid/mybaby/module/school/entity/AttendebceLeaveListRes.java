package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Response listing the leave applications of a child.
 */
public class AttendebceLeaveListRes extends BaseResponse {
    private List<ChildOffApply> data;

    public List<ChildOffApply> getData() {
        return data;
    }
}
