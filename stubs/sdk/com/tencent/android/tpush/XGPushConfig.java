// Stand-in for com.tencent.android.tpush.XGPushConfig: the device token kept by the push stand-in.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String PREFS = "xg_push";
    static final String KEY_TOKEN = "token";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The token given by XGPushManager.registerPush, or null before the first registration. */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }
}
