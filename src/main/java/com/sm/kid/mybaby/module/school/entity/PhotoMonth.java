/*
 * Pairs a monthTime value with a photoCount; both are primitives, so they read 0 until set, and
 * nothing checks the count for negative values.
 */
package com.sm.kid.mybaby.module.school.entity;

public class PhotoMonth {

	private long monthTime;
	private int photoCount;

	public long getMonthTime() {
		return monthTime;
	}

	public void setMonthTime(long monthTime) {
		this.monthTime = monthTime;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

}
