/*
 * Response type whose payload is a list of SystemNotificationModel entries, added on top of
 * BaseResponse.
 */
package com.sm.kid.mybaby.module.message.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

public class SystemInfoRsp extends BaseResponse {

	private List<SystemNotificationModel> data;

	public List<SystemNotificationModel> getData() {
		return data;
	}

	public void setData(List<SystemNotificationModel> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints only the list, relying on each element's own toString; BaseResponse fields are
		// left out.
		return "SystemInfoRsp{" +
				"data=" + data +
				'}';
	}
}
