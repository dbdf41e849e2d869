// Stand-in for com.tencent.android.tpush.XGPushManager: registration with the push stand-in.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

    /** Registers without a callback. */
    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    /**
     * Gives this device a token (a UUID kept in SharedPreferences, so it stays the same), reports it
     * to the callback and sends the register result broadcast to the app's receiver.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.prefs(context).edit().putString(XGPushConfig.KEY_TOKEN, token).apply();
        }
        if (callback != null) callback.onSuccess(token, 0);
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
    }

    /** Drops the token; pushes no longer reach this device until it registers again. */
    public static void unregisterPush(Context context) {
        XGPushConfig.prefs(context).edit().remove(XGPushConfig.KEY_TOKEN).apply();
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_UNREGISTER));
    }

    /**
     * Called from an activity's onPause; the outside service used it for opened-notification
     * statistics, which the stand-in does not keep.
     */
    public static void onActivityStoped(Context context) {
    }
}
