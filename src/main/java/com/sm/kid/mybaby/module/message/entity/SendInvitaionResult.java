/*
 * Serializable payload of a sent invitation, carrying whether a new account was made, the share
 * link and that account's password.
 */
package com.sm.kid.mybaby.module.message.entity;

import java.io.Serializable;

public class SendInvitaionResult implements Serializable {

	/**
	 * A fixed serial id keeps earlier serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 8979695312880087326L;

	private boolean isNew;
	private String shareUrl;// 注册链接带邀请码
	private String passwd;// 新账号的密码，即邀请码

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean aNew) {
		isNew = aNew;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
