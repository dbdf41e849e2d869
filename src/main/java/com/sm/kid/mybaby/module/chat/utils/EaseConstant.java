/*
 * Holds shared keys and codes for chat: intent extra names for the chat target and type, integer
 * chat-type codes, and message extension attribute names for call flags, @-mentions and
 * expressions.
 */
package com.sm.kid.mybaby.module.chat.utils;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /**
     * The three chat-type codes are the distinct values 1, 2 and 3, so one int names exactly one
     * type.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /**
     * @说明
     *  @是否视频通话
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    /**
     *  @是否声音通话
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    /**
     *  @扩展属性,@到某人
     */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";

    /**
     *  @扩展属性,@全体成员，以"ALL"代表
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";

    /**
     * 扩展属性，表情的id
     */
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

    /**
     *  扩展属性，是否是动态表情
     */
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
}
