package com.sm.kid.mybaby.common.entity;

import android.content.Context;

import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;

import java.io.Serializable;

/**
 * 请求基类. Every request carries the signed-in user, the session token and the app version. They are
 * taken from UserSingleton when the request is built; Gson sends them along with the subclass fields.
 */
public class BaseRequest implements Serializable {

    private static final long serialVersionUID = -3126432871645286613L;

    /**
     * versionCode of the installed app, read once.
     */
    private static int sAppVersion = -1;

    private long userId;
    private String userName;
    private String token;
    private int version;

    public BaseRequest() {
        UserInfo user = UserSingleton.getInstance();
        userId = user.getUserId();
        userName = user.getUserName();
        token = user.getToken();
        version = appVersion();
    }

    private static int appVersion() {
        if (sAppVersion < 0) {
            Context context = MainApp.getInstance();
            try {
                sAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return sAppVersion;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVersion() {
        return version;
    }
}
