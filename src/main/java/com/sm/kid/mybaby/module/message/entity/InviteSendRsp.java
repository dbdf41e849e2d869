/*
 * Response type that adds a SendInvitaionResult payload to the common BaseResponse fields through
 * a plain getter and setter.
 */
package com.sm.kid.mybaby.module.message.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

public class InviteSendRsp extends BaseResponse {

	private SendInvitaionResult data;


	public SendInvitaionResult getData() {
		return data;
	}

	public void setData(SendInvitaionResult data) {
		this.data = data;
	}
}
