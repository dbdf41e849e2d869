/*
 * Wraps one private SharedPreferences file, opened by name through getSp on every call. Booleans
 * and strings are stored as they are. Maps go through Gson to JSON text. Objects go through
 * ObjectOutputStream and Base64 into a string. Every save uses commit, which writes before
 * returning; its result is ignored. Object failures are logged and swallowed, and readers of maps
 * and objects return null for absent data.
 */
package com.sm.kid.mybaby.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.sm.kid.common.util.GsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * All values live in one preference file. Maps are kept as JSON text, objects as Base64 of their Java
 * serialization (so they must be Serializable).
 */
public class SharePreferenceUtil {

    private static final String SP_NAME = "mybaby_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanDataByKey(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveBooleanDataToSharePreference(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static String getStringDataByKey(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveStringDataToSharePreference(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static Map<String, String> getMapDataByKey(Context context, String key) {
        String json = getSp(context).getString(key, null);
        // An empty stored string counts as absent too.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken keeps the generic type so Gson builds a HashMap of strings.
        return GsonUtil.getGsonInstance().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public static void saveMapToSharePreference(Context context, String key, Map<String, String> map) {
        getSp(context).edit().putString(key, GsonUtil.getGsonInstance().toJson(map)).commit();
    }

    /**
     * A null object removes the key.
     */
    public static void saveObject(Context context, String key, Object obj) {
        if (obj == null) {
            getSp(context).edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing first flushes the stream's buffered bytes into bos; without it the array
            // could be incomplete.
            oos.close();
            // NO_WRAP keeps the text free of line breaks, and readObject decodes with the same
            // flag.
            String str = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            getSp(context).edit().putString(key, str).commit();
        } catch (Exception e) {
            // A value that is not Serializable lands here, and any earlier stored value stays
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored or the stored bytes no longer match the classes.
     */
    public static Object readObject(Context context, String key) {
        String str = getSp(context).getString(key, null);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            // Corrupt Base64, unreadable bytes or a changed class all end here as null.
            e.printStackTrace();
            return null;
        }
    }
}
