// Stand-in for the chat SDK's com.hyphenate.chat.EMClient: the signed-in user, kept on the device.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;

/**
 * The signed-in name lives in SharedPreferences once init gave a Context, in memory before that. Conversations are kept in memory by EMChatManager.
 */
public class EMClient {
    /** Login error: wrong password. */
    public static final int ERROR_INVALID_PASSWORD = 202;

    private static final String PREFS = "em_client";
    private static final String KEY_CURRENT = "current_user";
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final java.util.Map<String, String> memory = new java.util.HashMap<>();
    private SharedPreferences prefs;
    private String currentUserNick;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The chat service is not rebuilt here: a sign-in with the user's stored chat password succeeds. */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(ERROR_INVALID_PASSWORD, "invalid password");
            return;
        }
        synchronized (this) {
            put(KEY_CURRENT, username);
        }
        callback.onSuccess();
    }

    /** A user signed in earlier and has not logged out. */
    public synchronized boolean isLoggedInBefore() {
        return get(KEY_CURRENT) != null;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            put(KEY_CURRENT, null);
            currentUserNick = null;
        }
        if (callback != null) callback.onSuccess();
    }

    /** The nickname shown in chat notifications of the signed-in user. */
    public synchronized boolean updateCurrentUserNick(String nick) {
        if (get(KEY_CURRENT) == null) return false;
        currentUserNick = nick;
        return true;
    }

    private String get(String key) {
        return prefs != null ? prefs.getString(key, null) : memory.get(key);
    }

    private void put(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        } else if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
    }
}
