/*
 * Request body for posting a comment. It adds the target storyId, the comment text and a voice
 * link to whatever BaseRequest carries, storing each value unchecked.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class StoryCommentRqt extends BaseRequest{
	private String storyId;
	private String commentDesc;
	private String voiceUrl;
	
	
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
	
	
}
