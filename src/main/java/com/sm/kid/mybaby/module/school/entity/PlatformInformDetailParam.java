/*
 * Request for notice detail carrying infoId and childId. infoId is a public nullable Long,
 * reachable directly or through its accessors; childId is a private primitive that reads 0 until
 * set.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * <h1>通知详情</h1>
 */
public class PlatformInformDetailParam extends BaseRequest {

	/**
	 * 通知ID
	 */
	public Long infoId;

	public void setInfoId(Long infoId) {
		this.infoId = infoId;
	}

	public Long getInfoId() {
		return infoId;
	}
	private long	childId;
	public long getChildId() {
		return childId;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}
}
