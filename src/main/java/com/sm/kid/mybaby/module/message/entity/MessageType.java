/*
 * Holds the string keys for each kind of pushed message as constants with no behaviour, suited to
 * the free-text msgType kept on MessageNS.
 */
package com.sm.kid.mybaby.module.message.entity;

public class MessageType {

	/**
	 * 关注
	 */
	public static final String FOLLOW = "follow";
	/**
	 * 取关注
	 */
	public static final String UNINFORM = "uninform";

	/**
	 * 我的孩子有话说
	 */
	public static final String INSP = "insp";

	/**
	 * 发给家长的活动
	 */
	public static final String COURSE = "course";

	/**
	 * 家长赛事
	 */
	public static final String ACTIVITY = "activity";

	/**
	 * 生日祝福
	 */
	public static final String BIRTHDAY = "birthday";

	/**
	 * 点赞
	 */
	public static final String PRAISE = "praise";

	/**
	 * 点评
	 */
	public static final String REPLY = "reply";

	/**
	 * 喜点
	 */
	public static final String SCORE = "score";

	/**
	 * 班级通知
	 */
	public static final String INFORM = "inform";

	/**
	 * 接送请假
	 */
	public static final String OFFDUTY = "offduty";

	/**
	 * 家长论坛
	 */
	public static final String FORUM = "forum";

	/**
	 * 食谱
	 */
	public static final String MEAL = "meal";

	/**
	 * 邀请
	 */
	public static final String INVITATION = "invitation";

	/**
	 * 亲情关怀
	 */
	public static final String CARE = "care";
	public static final String MEDICINE = "medicine";
	/**
	 * The constant's name and its string value differ, so anything matching incoming data must
	 * compare against the value, not the name.
	 */
	public static final String RELATION_SETTING = "security";

}
