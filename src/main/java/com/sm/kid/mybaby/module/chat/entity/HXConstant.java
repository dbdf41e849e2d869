package com.sm.kid.mybaby.module.chat.entity;

/**
 * String keys shared by the chat module: message attribute names and fixed usernames for list
 * entries such as chat rooms, groups and new friends.
 */
public class HXConstant {

    /** if is voice call **/
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    /** if is video call **/
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    /** chat room contains members */
    public final static String CHAT_ROOM = "item_chatroom";

    /** group contains members */
    public final static String GROUP_USERNAME = "item_groups";
    /** account was removed */
    public static final String ACCOUNT_REMOVED = "account_removed";
    /** new friends: friend request and friend approved */
    public final static String NEW_FRIENDS_USERNAME = "item_new_friends";

}
