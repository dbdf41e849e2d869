package com.sm.kid.mybaby.factory;

import android.content.Context;

import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.constant.MsgBadgeConfig;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   :消息小红点有关单例
 * path   :com.sm.kid.mybaby.factory
 */
public class MsgBadgeSingleton {
    private static final String SP_MSG = "MsgBadgeSet_V3";
    private static Map<String, String> mMsgMap;
    private static MsgBadgeSingleton mInstance;
    private static Context mContext;

    private MsgBadgeSingleton() {
    }

    /**
     * The first call loads the badge map through mContext, so setContext must run before the first
     * getInstance.
     */
    public static MsgBadgeSingleton getInstance() {
        if (mInstance == null) {
            synchronized (MsgBadgeSingleton.class) {
                if (mInstance == null) {
                    mInstance = new MsgBadgeSingleton();
                    if (mMsgMap == null) {
                        // The map is loaded once and then kept in memory. Later changes to the
                        // preference made outside this class are not seen.
                        mMsgMap = read();
                    }
                }
            }
        }
        return mInstance;
    }

    /**
     * 读取小红点
     *
     * @return
     */
    private static Map<String, String> read() {
        Map<String, String> temp = SharePreferenceUtil.getMapDataByKey(mContext, SP_MSG);
        // A missing stored map starts as an empty one.
        if (temp == null) {
            temp = new HashMap<>();
        }
        return temp;
    }

    /**
     * 写入小红点
     */
    private void save() {
        SharePreferenceUtil.saveMapToSharePreference(mContext, SP_MSG, mMsgMap);
    }

    /**
     * 发送小红点消息
     */
    private void postEventSticky() {
        BaseEventMsg msgModel = new BaseEventMsg();
        // Subscribers recognise badge changes by this message id. This is a plain post, not a
        // sticky one.
        msgModel.setMsgId(3601);
        EventBus.getDefault().post(msgModel);
    }

    /**
     * 添加小红点
     *
     * @param msgType
     * @param model
     */
    public void putBadgeMsg(String msgType, BadgeMsgEntity model) {

        // Missing type and zero ids are filled from the current child, so the key matches the
        // lookups done by removeBadgeMsg and containBadgeMsg. The key is built from the msgType
        // argument, not from the model's own type.
        if (model.getMsgType() == null) {
            model.setMsgType(msgType);
        }
        if (model.getChildIdFamily() == 0) {
            model.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
        }
        if (model.getChildIdPlatform() == 0) {
            model.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
        }
        String key = keyGenerater(msgType, model.getChildIdFamily(), model.getChildIdPlatform());
        // One entry per key, so posting the same type for the same child replaces the earlier
        // entry.
        mMsgMap.put(key, GsonUtil.getGsonInstance().toJson(model));

        // Every change is persisted and then broadcast.
        save();

        postEventSticky();
    }

    /**
     * 删除小红点
     *
     * @param msgType
     */
    public void removeBadgeMsg(String msgType) {
        String key = keyGenerater(msgType, UserSingleton.getInstance().getChildIdFamilyCurrent(), UserSingleton.getInstance().getChildIdPlatformCurrent());
        mMsgMap.remove(key);

        save();

        postEventSticky();
    }

    /**
     * 是否包含小红点消息
     *
     * @param msgType
     * @return
     */
    public boolean containBadgeMsg(String msgType) {
        String key = keyGenerater(msgType, UserSingleton.getInstance().getChildIdFamilyCurrent(), UserSingleton.getInstance().getChildIdPlatformCurrent());

        if ("childIdPlatform_is_0".equals(key)) {
            return false;
        } else {
            return mMsgMap.containsKey(key);
        }
    }

    /**
     * 是否包含该孩子的红点
     *
     * @param msgType
     * @param childIdFamily
     * @param childIdPlatform
     * @return
     */
    public boolean containBadgeMsgByChild(String msgType, long childIdFamily, long childIdPlatform) {

        String key = keyGenerater(msgType, childIdFamily, childIdPlatform);

        return mMsgMap.containsKey(key);
    }

    /**
     * 获取value
     *
     * @param msgType
     * @return
     */
    public BadgeMsgEntity getBadgeMsgValue(String msgType) {
        String key = keyGenerater(msgType, UserSingleton.getInstance().getChildIdFamilyCurrent(), UserSingleton.getInstance().getChildIdPlatformCurrent());

        return GsonUtil.getGsonInstance().fromJson(mMsgMap.get(key), BadgeMsgEntity.class);
    }

    /**
     * 生成map中的key
     *
     * @param msgType
     * @param childIdFamily
     * @param childIdPlatform
     * @return
     */
    public String keyGenerater(String msgType, long childIdFamily, long childIdPlatform) {
        // Example: for user 5, "forum" with platform id 12 gives
        // "userId:5_keyId:12-msgType:forum". Family types use the family id instead. Any other
        // type, such as "update", gets keyId -1, so it is shared by all children of that user.
        long keyId = -1;
        if (MsgBadgeConfig.MSG_SCHOOL_CLASS.equals(msgType) || MsgBadgeConfig.MSG_SCHOOL_ALBUM.equals(msgType)) {//班级相关,以platform为key
            keyId = childIdPlatform;
        } else if (MsgBadgeConfig.MSG_HEALTH_EXAMINE.equals(msgType) || MsgBadgeConfig.MSG_HEALTH_RECORD.equals(msgType) || MsgBadgeConfig.MSG_MYBABY_ALBUM.equals(msgType) || MsgBadgeConfig.MSG_MYBABY_VIDEO.equals(msgType) || MsgBadgeConfig.MSG_MYBABY_STORY.equals(msgType)) {//家庭相关,以family为key
            keyId = childIdFamily;
        }
        return "userId:" + UserSingleton.getInstance().getUserId() + "_keyId:" + keyId + "-msgType:" + msgType;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 班级小红点
     *
     * @param childIdPlatform
     * @return >0
     */
    public boolean isHasRedPointByChildPlatform(long childIdPlatform) {

        int redCount = 0;

        //false-无消息
        if (childIdPlatform != 0 && containBadgeMsgByChild(MsgBadgeConfig.MSG_SCHOOL_ALBUM, 0, childIdPlatform)) {
            redCount++;
        }
        if (childIdPlatform != 0 && containBadgeMsgByChild(MsgBadgeConfig.MSG_SCHOOL_CLASS, 0, childIdPlatform)) {
            redCount++;
        }

        return redCount > 0;
    }

    /**
     * 家庭小红点
     *
     * @param childIdFamily
     * @return >0
     */
    public boolean isHasRedPointByChildFamily(long childIdFamily) {

        int redCount = 0;

        //false-无消息
        if (containBadgeMsgByChild(MsgBadgeConfig.MSG_HEALTH_RECORD, childIdFamily, 0)) {
            redCount++;
        }
        if (containBadgeMsgByChild(MsgBadgeConfig.MSG_HEALTH_EXAMINE, childIdFamily, 0)) {
            redCount++;
        }
        if (containBadgeMsgByChild(MsgBadgeConfig.MSG_MYBABY_STORY, childIdFamily, 0)) {
            redCount++;
        }
        if (containBadgeMsgByChild(MsgBadgeConfig.MSG_MYBABY_VIDEO, childIdFamily, 0)) {
            redCount++;
        }
        if (containBadgeMsgByChild(MsgBadgeConfig.MSG_MYBABY_ALBUM, childIdFamily, 0)) {
            redCount++;
        }

        return redCount > 0;
    }

    /**
     * 其他孩子的红点
     *
     * @return >0
     */
    public boolean isHasRedPointOthers() {

        boolean hasRedPoint = false;

        List<BabyInfo> listInfo = UserSingleton.getInstance().getBabies();

        if (listInfo == null || listInfo.size() == 0) {
            return false;
        }

        //是否有其他儿童有小红点
        int sum = 0;
        // The current child is skipped. Another child counts if it has either a family badge or a
        // class badge.
        for (BabyInfo baby : listInfo) {
            if (baby.getChildIdFamily() == UserSingleton.getInstance().getChildIdFamilyCurrent()) {
                continue;
            }
            if (isHasRedPointByChildFamily(baby.getChildIdFamily()) || isHasRedPointByChildPlatform(baby.getChildIdPlatform())) {
                sum++;
            }
        }

        if (sum > 0) {
            hasRedPoint = true;
        }

        return hasRedPoint;
    }
}
