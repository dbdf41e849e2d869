package com.sm.kid.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text of strings.
 */
public class Base64Util {

    /** Base64 of the UTF-8 bytes, on one line. */
    public static String encryptBASE64(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
