/*
 * Response whose public data field holds the notice detail; data and its publicBy and infoContent
 * fields are null until assigned directly.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * <h1>通知详情</h1>
 */
public class PlatformInformDetailRsp extends BaseResponse {

    public InfoDetail data;

    public static class InfoDetail {
		/**
		 * 发布人
		 */
		public String publicBy;
		/**
		 * 通知内容
		 */
		public String infoContent;
	}
}
