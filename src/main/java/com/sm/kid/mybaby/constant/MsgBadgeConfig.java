package com.sm.kid.mybaby.constant;

/**
 * desc   :消息小红点类型配置
 * path   :com.sm.kid.mybaby.constant
 */
public class MsgBadgeConfig {
    /**
     * MsgBadgeSingleton.keyGenerater matches on these values. "cphoto" and "forum" are keyed by
     * platform child id, the next five by family child id, and "update" and "system" by neither.
     */
    public static final String MSG_HEALTH_RECORD = "grow";//成长记录
    public static final String MSG_HEALTH_EXAMINE = "checkup";//康检指导
    public static final String MSG_SCHOOL_ALBUM = "cphoto";//相册
    public static final String MSG_SCHOOL_CLASS = "forum";//班级互动
    public static final String MSG_MYBABY_ALBUM = "P";//亲宝相册
    public static final String MSG_MYBABY_VIDEO = "V";//亲宝视频
    public static final String MSG_MYBABY_STORY = "story";//亲宝故事
    public static final String MSG_MORE_VERSION = "update";//app新版本
    public static final String MSG_TYPE_SYSTEM = "system";//系统
}
