package com.sm.kid.common.util;

import com.google.gson.Gson;

/**
 * One shared Gson for all JSON work (Gson is thread-safe).
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGsonInstance() {
        return GSON;
    }
}
