/*
 * Result base with a string flag, where only "0" means success, plus a message and a point value.
 * The static helpers accept a null result, and parseBaseResult fills the flag and message from
 * JSON.
 */
package com.sm.kid.mybaby.common.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseResult implements Serializable {

    private static final String RESULT_OK = "0";
    private static final long serialVersionUID = -6424116952458101106L;
    public String flag;
    public String msg;
    public long   point;

    /**
     * The null-safe form of the instance check below; it returns false for a null result or an
     * empty flag.
     */
    public static boolean isResultOK(BaseResult result) {
        return result != null && !TextUtils.isEmpty(result.flag) && result.flag.equals(RESULT_OK);
    }

    public boolean isResultOK() {
        return !TextUtils.isEmpty(flag) && flag.equals(RESULT_OK);
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public static boolean isMsgUnEmity(BaseResult result) {
        return result != null && !TextUtils.isEmpty(result.msg);
    }

    /**
     * Returns null rather than an empty string when there is no message.
     */
    public static String getMsg(BaseResult result) {
        return (result != null && !TextUtils.isEmpty(result.msg)) ? result.msg : null;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "flag='" + flag + '\'' +
                ", msg='" + msg + '\'' +
                ", point=" + point +
                '}';
    }

    /**
     * optString yields an empty string for a missing key, so a response without a flag returns
     * false. The point value is not read here, and baseResult must not be null.
     */
    public static boolean parseBaseResult(BaseResult baseResult, JSONObject jsonObject) {
        baseResult.flag = jsonObject.optString("flag");
        baseResult.msg = jsonObject.optString("msg");
        return RESULT_OK.equals(baseResult.flag);
    }
}
