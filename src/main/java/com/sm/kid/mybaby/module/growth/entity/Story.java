/*
 * Serializable model of one growth story: text, voice and video links, timing, place and
 * coordinates, creator details, counts, and nested lists of StoryImage and StoryComment. Every
 * accessor reads or writes its field directly, with no validation or conversion, so nulls and any
 * numeric values pass through unchanged. The two list fields are held as ArrayList but handed out
 * as List. The isSending flag starts false on each new instance.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Story implements Serializable{
	/**
	 * Fixed version id so serialized stories stay readable after edits to the class; changing it
	 * makes stories serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 806599983725722374L;
	private String storyId;
	private long childId;
	private String storyDesc;
	private String voiceUrl;
	private String videoUrl;
	private String firstType;
	private long storyDatetime;
	private long createdDatetime;
	private long voiceTime;
	private long createdBy;
	private int firstFlag;
	private String publicRange;
	
	private String storyPlace;
	private double storyLatitude;
	private double storyLongitude;
	
	private String creatorName;
	private String creatorPortraitUrl;
	/**
	 * imagesCount and commentCount are stored on their own and are never computed from the lists,
	 * so they can differ from imageList.size() or commentList.size().
	 */
	private int imagesCount;
	private int commentCount;
	
	/**
	 * Changes only through setSending. Because the getter is named isSending, bean-style tools see
	 * this as a property called sending.
	 */
	private boolean isSending = false;//是否正在上传
	
	private long localUserId;
	private long localChildId;
	
	/**
	 * Both lists stay null until a setter is called, so a new Story has no image or comment list
	 * and callers must null-check before iterating.
	 */
	private ArrayList<StoryImage> imageList;
	private ArrayList<StoryComment> commentList;
	
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	
	public long getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatorName() {
		return creatorName;
	}
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	public long getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	
	
	public int getImagesCount() {
		return imagesCount;
	}
	public void setImagesCount(int imagesCount) {
		this.imagesCount = imagesCount;
	}
	public long getChildId() {
		return childId;
	}
	public void setChildId(long childId) {
		this.childId = childId;
	}

	public String getStoryId() {
		return storyId;
	}
	public void setStoryId(String storyId) {
		this.storyId = storyId;
	}
	public String getStoryDesc() {
		return storyDesc;
	}
	public void setStoryDesc(String storyDesc) {
		this.storyDesc = storyDesc;
	}
	
	public String getFirstType() {
		return firstType;
	}
	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}
	public long getStoryDatetime() {
		return storyDatetime;
	}
	public void setStoryDatetime(long storyDatetime) {
		this.storyDatetime = storyDatetime;
	}
	
	public String getStoryPlace() {
		return storyPlace;
	}
	public void setStoryPlace(String storyPlace) {
		this.storyPlace = storyPlace;
	}
	public double getStoryLatitude() {
		return storyLatitude;
	}
	public void setStoryLatitude(double storyLatitude) {
		this.storyLatitude = storyLatitude;
	}
	public double getStoryLongitude() {
		return storyLongitude;
	}
	public void setStoryLongitude(double storyLongitude) {
		this.storyLongitude = storyLongitude;
	}
	
	
	public String getPublicRange() {
		return publicRange;
	}
	public void setPublicRange(String publicRange) {
		this.publicRange = publicRange;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	
	
	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this story.
	 */
	public List<StoryComment> getCommentList() {
		return commentList;
	}
	/**
	 * Accepts only an ArrayList even though the getter returns List, and keeps the passed list by
	 * reference.
	 */
	public void setCommentList(ArrayList<StoryComment> commentList) {
		this.commentList = commentList;
	}
	
	
	public List<StoryImage> getImageList() {
		return imageList;
	}
	public void setImageList(ArrayList<StoryImage> imageList) {
		this.imageList = imageList;
	}
	public int getFirstFlag() {
		return firstFlag;
	}
	public void setFirstFlag(int firstFlag) {
		this.firstFlag = firstFlag;
	}
	public String getCreatorPortraitUrl() {
		return creatorPortraitUrl;
	}
	public void setCreatorPortraitUrl(String creatorPortraitUrl) {
		this.creatorPortraitUrl = creatorPortraitUrl;
	}
	/**
	 * Reports this instance's upload-in-progress flag. Nothing in this class resets it, so whoever
	 * sets it to true must also clear it.
	 */
	public boolean isSending() {
		return isSending;
	}
	public void setSending(boolean isSending) {
		this.isSending = isSending;
	}
	public long getLocalUserId() {
		return localUserId;
	}
	public void setLocalUserId(long localUserId) {
		this.localUserId = localUserId;
	}
	public long getLocalChildId() {
		return localChildId;
	}
	public void setLocalChildId(long localChildId) {
		this.localChildId = localChildId;
	}
	public long getVoiceTime() {
		return voiceTime;
	}
	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}
	

}
