/*
 * Request body for saving a story, extending BaseRequest with the story fields: text, voice and
 * video links, place, visibility range, coordinates, image list, flags and times. It mirrors most
 * of Story but names the child id childIdFamily, types createdBy as String, and accepts any List
 * for images. Copying from a Story therefore needs those fields renamed or converted. Values are
 * stored without checks.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

import java.util.List;

public class StorySaveRqt extends BaseRequest{
	/**
	 * Fixed version id for the serialized form of this request.
	 */
	private static final long serialVersionUID = -2918789781567458080L;

	/**
	 * Reachable both directly and through getStoryId and setStoryId; both paths read and write the
	 * same field.
	 */
	public String storyId;
	private long childIdFamily;
	private String storyDesc;
	private String voiceUrl;
	private String videoUrl;
	private String firstType;
	private String storyPlace;
	private String publicRange;
	private double storyLatitude;
	private double storyLongitude;
	/**
	 * Kept by reference: getImageList returns the very list given to setImageList, so later edits
	 * to that list change the request.
	 */
	private List<StoryImage> imageList;
	private int firstFlag;
	private long storyDatetime;
	private long createdDatetime;
	/**
	 * A String here, while Story and StoryComment hold createdBy as a long.
	 */
	private String createdBy;
	private long voiceTime;
	
	public String getStoryId() {
		return storyId;
	}
	public void setStoryId(String storyId) {
		this.storyId = storyId;
	}
	public long getChildIdFamily() {
		return childIdFamily;
	}
	public void setChildIdFamily(long childIdFamily) {
		this.childIdFamily = childIdFamily;
	}
	public String getStoryDesc() {
		return storyDesc;
	}
	public void setStoryDesc(String storyDesc) {
		this.storyDesc = storyDesc;
	}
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
	public String getFirstType() {
		return firstType;
	}
	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	public String getStoryPlace() {
		return storyPlace;
	}
	public void setStoryPlace(String storyPlace) {
		this.storyPlace = storyPlace;
	}
	
	
	public String getPublicRange() {
		return publicRange;
	}
	public void setPublicRange(String publicRange) {
		this.publicRange = publicRange;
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
	
	public List<StoryImage> getImageList() {
		return imageList;
	}
	public void setImageList(List<StoryImage> imageList) {
		this.imageList = imageList;
	}
	public int getFirstFlag() {
		return firstFlag;
	}
	public void setFirstFlag(int firstFlag) {
		this.firstFlag = firstFlag;
	}
	public long getStoryDatetime() {
		return storyDatetime;
	}
	public void setStoryDatetime(long storyDatetime) {
		this.storyDatetime = storyDatetime;
	}
	public long getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public long getVoiceTime() {
		return voiceTime;
	}
	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}

}
