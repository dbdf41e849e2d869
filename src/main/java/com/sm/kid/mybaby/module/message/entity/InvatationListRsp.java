/*
 * Holds the received invitations as a list of InvitationModel in data, which callers read through
 * getData along with the base response status.
 */
package com.sm.kid.mybaby.module.message.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.module.growth.entity.InvitationModel;

import java.util.List;

/**
 * Response listing the follow invitations received.
 */
public class InvatationListRsp extends BaseResponse {
    private List<InvitationModel> data;

    public List<InvitationModel> getData() {
        return data;
    }
}
