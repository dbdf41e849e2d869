/*
 * Keeps one process-wide UserInfo in a static field. It is loaded lazily from SharedPreferences,
 * where it is stored as Gson JSON under the key UserInfo, and written back whenever it is
 * replaced. setContext must run before the first getInstance, readUserInfo or saveUserInfo call,
 * because those pass the stored Context to the preference helper. The class also supplies fixed
 * lists of relation titles.
 */
package com.sm.kid.mybaby.factory;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.module.home.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * path   :com.sm.kid.mybaby.factory
 */
public class UserSingleton {
    private static final String SP_USER = "UserInfo";

    private static UserInfo userInfo;

    private static Context mContext;

    private UserSingleton() {
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static UserInfo getInstance() {
        // Double-checked lazy load. When nothing is stored or the JSON fails to parse, an empty
        // UserInfo is used instead, so this never returns null.
        if (userInfo == null) {
            synchronized (UserSingleton.class) {
                if (userInfo == null) {
                    userInfo = readUserInfo();

                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                }
            }
        }

        return userInfo;
    }

    /**
     * 本地内存中用户信息
     *
     * @return
     */
    public static UserInfo readUserInfo() {

        String strUser = SharePreferenceUtil.getStringDataByKey(mContext, SP_USER, "");
        UserInfo temp = null;
        // Empty or missing text and any parse exception all yield null, leaving the fallback to
        // the caller.
        if (!TextUtils.isEmpty(strUser)) {
            try {
                temp = new Gson().fromJson(strUser, UserInfo.class);
            } catch (Exception e) {

            }
        }
        return temp;
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo() {

        // Serializes the current static instance, so changes made to the object returned by
        // getInstance are persisted only when this method is called.
        String strUser = new Gson().toJson(userInfo);
        if (!TextUtils.isEmpty(strUser)) {
            SharePreferenceUtil.saveStringDataToSharePreference(mContext, SP_USER, strUser);
        }
    }

    /**
     * 修改单例
     *
     * @param info
     */
    public static void setInstance(UserInfo info) {
        userInfo = info;
        // Replacing the instance also persists it immediately.
        saveUserInfo();
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 家庭职责
     *
     * @return
     */
    public static HashSet<String> getOnlyRelatives() {
        // A new set is built on each call, holding the same eight titles that open
        // getRelativesName.
        HashSet<String> hashSet = new HashSet<>();
        hashSet.add("妈妈");
        hashSet.add("爸爸");
        hashSet.add("外婆");
        hashSet.add("外公");
        hashSet.add("奶奶");
        hashSet.add("爷爷");
        hashSet.add("姥姥");
        hashSet.add("姥爷");

        return hashSet;
    }

    /**
     * 孩子关系
     *
     * @return
     */
    public static List<String> getRelativesName() {

        // Returns a new 26-entry list on each call, in a fixed order, so a caller can modify its
        // copy without affecting other callers.
        List<String> listData = new ArrayList<>();
        listData.add("妈妈");
        listData.add("爸爸");
        listData.add("外婆");
        listData.add("外公");
        listData.add("奶奶");
        listData.add("爷爷");
        listData.add("姥姥");
        listData.add("姥爷");
        listData.add("伯母");
        listData.add("伯父");
        listData.add("姑妈");
        listData.add("姑父");
        listData.add("姨妈");
        listData.add("姨父");
        listData.add("舅妈");
        listData.add("舅舅");
        listData.add("叔叔");
        listData.add("婶婶");
        listData.add("干妈");
        listData.add("干爸");
        listData.add("阿姨");
        listData.add("哥哥");
        listData.add("姐姐");
        listData.add("弟弟");
        listData.add("妹妹");
        listData.add("家长");

        return listData;
    }

}
