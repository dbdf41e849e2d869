/*
 * Serializable record of one comment on a story, linked to it by the string storyId. It carries
 * text, an optional voice link, the author's id and name, and a creation time, each stored by its
 * accessor as given with no checks.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

public class StoryComment implements Serializable{
	/**
	 * Fixed version id; changing it breaks reading comments that were serialized earlier.
	 */
	private static final long serialVersionUID = -8201329396939477137L;
	private long commentId;
	private String storyId;
	private String commentDesc;
	private String voiceUrl;
	private String creatorName;
	private long createdDatetime;
	private long createdBy;
	public long getCommentId() {
		return commentId;
	}
	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
	public String getStoryId() {
		return storyId;
	}
	public void setStoryId(String storyId) {
		this.storyId = storyId;
	}
	public String getCommentDesc() {
		return commentDesc;
	}
	public void setCommentDesc(String commentDesc) {
		this.commentDesc = commentDesc;
	}
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public String getCreatorName() {
		return creatorName;
	}
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	public long getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}
	public long getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	
	
}
