// Stand-in for com.tencent.android.tpush.XGPushBaseReceiver: turns push broadcasts into callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A push is delivered as a broadcast with action ACTION_PUSH_MESSAGE (results of register and tag
 * calls with ACTION_FEEDBACK). EXTRA_TYPE picks the callback (TYPE_TEXT when absent); the message
 * is in EXTRA_TITLE, EXTRA_CONTENT and EXTRA_CUSTOM_CONTENT (the JSON payload).
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "customContent";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_TAG = "tag";

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_SHOWED = "showed";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_UNREGISTER = "unregister";
    public static final String TYPE_SET_TAG = "setTag";
    public static final String TYPE_DELETE_TAG = "deleteTag";

    @Override
    public void onReceive(Context context, Intent intent) {
        // In this stub the intent's action is never checked, so a broadcast with either action
        // goes through the same dispatch, and every field comes from a plain string extra.
        String type = intent.getStringExtra(EXTRA_TYPE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        // A missing error code reads as 0 here, so result callbacks report success unless the
        // broadcast sets one.
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        // A missing type is delivered as a text message, and an unknown type calls no callback at
        // all.
        if (type == null || TYPE_TEXT.equals(type)) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
        } else if (TYPE_SHOWED.equals(type)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
        } else if (TYPE_CLICKED.equals(type)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(title, content, custom));
        } else if (TYPE_REGISTER.equals(type)) {
            onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
        } else if (TYPE_UNREGISTER.equals(type)) {
            onUnregisterResult(context, errorCode);
        } else if (TYPE_SET_TAG.equals(type)) {
            onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
        } else if (TYPE_DELETE_TAG.equals(type)) {
            onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
