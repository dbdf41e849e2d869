/*
 * Serializable description of one media item attached to a story. It holds the thumbnail and
 * original links, the original size and type, a creation time, and the media kind and capture date
 * noted in the existing comments. Accessors store and return values unchanged.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

public class StoryImage implements Serializable{
	/**
	 * Fixed version id; changing it breaks deserializing images saved with the old one.
	 */
	private static final long serialVersionUID = 4764495313730187780L;
	private String imageId;
	private String storyId;
	private String imageThumbailUrl;
	private String imageOriginalUrl;
	/**
	 * Size is a double with no unit fixed by this code; whatever value is set is kept as it is.
	 */
	private double imageOriginalSize;
	private String imageOriginalType;
	/**
	 * createDateTime and mediaDate are separate longs, and neither is filled from the other here.
	 */
	private long createDateTime;
	
	private String mediaType;//照片或者视频
	private long mediaDate;//拍摄日期
	
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getStoryId() {
		return storyId;
	}
	public void setStoryId(String storyId) {
		this.storyId = storyId;
	}
	
	
	public String getImageThumbailUrl() {
		return imageThumbailUrl;
	}
	public void setImageThumbailUrl(String imageThumbailUrl) {
		this.imageThumbailUrl = imageThumbailUrl;
	}
	public String getImageOriginalUrl() {
		return imageOriginalUrl;
	}
	public void setImageOriginalUrl(String imageOriginalUrl) {
		this.imageOriginalUrl = imageOriginalUrl;
	}
	public double getImageOriginalSize() {
		return imageOriginalSize;
	}
	public void setImageOriginalSize(double imageOriginalSize) {
		this.imageOriginalSize = imageOriginalSize;
	}
	public String getImageOriginalType() {
		return imageOriginalType;
	}
	public void setImageOriginalType(String imageOriginalType) {
		this.imageOriginalType = imageOriginalType;
	}
	public long getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(long createDateTime) {
		this.createDateTime = createDateTime;
	}
	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public long getMediaDate() {
		return mediaDate;
	}
	public void setMediaDate(long mediaDate) {
		this.mediaDate = mediaDate;
	}
	
	
}
