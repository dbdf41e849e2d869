package com.sm.kid.mybaby.module.chat.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Response listing the members of a class chat group.
 */
public class ChatGroupResponse extends BaseResponse {
    private List<ChatUser> data;

    public List<ChatUser> getData() {
        return data;
    }
}
