package com.sm.kid.common.util;

import java.util.UUID;

/**
 * Random names for files, upload keys and record keys.
 */
public class UUIDUtil {

    /** A random UUID as 32 hex digits without dashes. */
    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A random UUID followed by the suffix, e.g. ".jpg". */
    public static String createUUIDWithSuffix(String suffix) {
        return createUUID() + suffix;
    }
}
