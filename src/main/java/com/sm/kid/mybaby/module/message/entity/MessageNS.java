/*
 * LitePal-backed record for one pushed message, stored as a flat row whose filled columns depend
 * on the message kind. Shared fields such as title, operator name, ids, time, msgType and the read
 * flag apply to every kind. Grouped fields such as score, comment, notice, meal, pickup, care and
 * medicine ids only matter for their own kind and otherwise stay null or 0. Extending DataSupport
 * lets callers persist an instance with save(), as MessagePickUpActivity does after marking a row
 * read.
 */
package com.sm.kid.mybaby.module.message.entity;

import org.litepal.crud.DataSupport;

public class MessageNS extends DataSupport {

	private String title;
	private String userName;//操作人的名字，不是孩子的名字
	/**
	 * Long ids default to 0, so an id a message does not carry reads back as 0 rather than null,
	 * and code filtering by id cannot tell unset from a real 0.
	 */
	private long platformId;
	private long classId;
	private long childIdPlatform;
	/**
	 * MessagePickUpActivity passes this value to new Date(long), so it is read as milliseconds
	 * since the epoch.
	 */
	private long createTime; // 创建时间戳（123456）

	// 关注
	private String content;
	/**
	 * Free text rather than an enum, so any string from the push payload can be stored;
	 * MessageType lists the string values for message kinds in this module.
	 */
	private String msgType; // 推送的消息类型
	/**
	 * Read flag; a new row starts false (unread), and MessagePickUpActivity sets it true and saves
	 * the row when the user opens that entry.
	 */
	private boolean isHasReader;

	// 贺卡
	private int scoreType; // 类型
	private long scoreId; // 喜点流水id
	private long semesterId; // 学期id

	// 评论与话题
	private long activityId; // 活动id
	/**
	 * Unlike the numeric ids around it, this id is kept as a String.
	 */
	private String articleId;
	private String articleContent; // 话题内容，用作于评论推送的内容
	private String commentContent; // 关于评论的回复
	private String imageThumbnailUrl; // 评论缩略图地址
	private String imageOriginalUrl; // 评论原图地址

	// 头像
	private String headerUrl;
	private String editorName;

	private String infoHtml;// 记录公告推送的Url
	private long infoId;// 公告推送的Id

	private String activityhtml;
	private long dateStart; // 活动发起时间

	private long mealId;
	private String pickUpState;// 接送状态：到达、离开
	/**
	 * Separate from createTime: this is the arrival or departure moment, while
	 * MessagePickUpActivity builds the detail screen's date from createTime.
	 */
	private long pickUpTime;// 到达、离开时间
	private String pickUpReason;// 接送原因：代接
	private long courseId;
	// 班级通知Id
	private long applyId;

	private long careId;

	private long medicineId;

	// Id
	private String primaryKey;

	private String action; // 判断是图片前面的还是文字前面的：insert,delete

	/**
	 * Pickup time, state and reason are independent fields; nothing here keeps them consistent
	 * with each other.
	 */
	public long getPickUpTime() {
		return pickUpTime;
	}

	public void setPickUpTime(long pickUpTime) {
		this.pickUpTime = pickUpTime;
	}

	public String getPickUpState() {
		return pickUpState;
	}

	public void setPickUpState(String pickUpState) {
		this.pickUpState = pickUpState;
	}

	public String getPickUpReason() {
		return pickUpReason;
	}

	public void setPickUpReason(String pickUpReason) {
		this.pickUpReason = pickUpReason;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public boolean isHasReader() {
		return isHasReader;
	}

	public void setHasReader(boolean hasReader) {
		isHasReader = hasReader;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public long getChildIdPlatform() {
		return childIdPlatform;
	}

	public void setChildIdPlatform(long childIdPlatform) {
		this.childIdPlatform = childIdPlatform;
	}

	/**
	 * Returns the stored value untouched; no conversion between seconds and milliseconds is done
	 * here.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Plain int with no range check; whatever value is set is kept.
	 */
	public int getScoreType() {
		return scoreType;
	}

	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}

	public long getScoreId() {
		return scoreId;
	}

	public void setScoreId(long scoreId) {
		this.scoreId = scoreId;
	}

	public long getSemesterId() {
		return semesterId;
	}

	public void setSemesterId(long semesterId) {
		this.semesterId = semesterId;
	}

	public long getActivityId() {
		return activityId;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getEditorName() {
		return editorName;
	}

	public void setEditorName(String editorName) {
		this.editorName = editorName;
	}

	public String getImageThumbnailUrl() {
		return imageThumbnailUrl;
	}

	public void setImageThumbnailUrl(String imageThumbnailUrl) {
		this.imageThumbnailUrl = imageThumbnailUrl;
	}

	public String getImageOriginalUrl() {
		return imageOriginalUrl;
	}

	public void setImageOriginalUrl(String imageOriginalUrl) {
		this.imageOriginalUrl = imageOriginalUrl;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public long getMealId() {
		return mealId;
	}

	public void setMealId(long mealId) {
		this.mealId = mealId;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public long getApplyId() {
		return applyId;
	}

	public void setApplyId(long applyId) {
		this.applyId = applyId;
	}

	public long getCareId() {
		return careId;
	}

	public void setCareId(long careId) {
		this.careId = careId;
	}

	public long getMedicineId() {
		return medicineId;
	}

	public void setMedicineId(long medicineId) {
		this.medicineId = medicineId;
	}

	public String getInfoHtml() {
		return infoHtml;
	}

	public void setInfoHtml(String infoHtml) {
		this.infoHtml = infoHtml;
	}

	public long getInfoId() {
		return infoId;
	}

	public void setInfoId(long infoId) {
		this.infoId = infoId;
	}

	public String getActivityhtml() {
		return activityhtml;
	}

	public void setActivityhtml(String activityhtml) {
		this.activityhtml = activityhtml;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public long getDateStart() {
		return dateStart;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}
}
