package com.sm.kid.mybaby.module.chat.entity;

/**
 * All video that in the database
 */
public class VideoEntity {

	/**
	 * Plain holder with public fields and no checks; unset fields stay 0 or null.
	 */
	public int ID; // local file ID
	public String title; // file title
	public int duration; // video time
	public String filePath; // absolute path
	public long size; // video size
	public int imageId; // image resource ID for the video
	
}
