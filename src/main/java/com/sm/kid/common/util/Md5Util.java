/*
 * Hashes text to a lowercase hex MD5 string using the JDK digest.
 */
package com.sm.kid.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class Md5Util {

    /** MD5 of the UTF-8 bytes as 32 lowercase hex digits. */
    public static String md5lower(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first, so the result is always 32
                // characters; the 0xf mask drops sign extension, e.g. byte 0xA3 becomes "a3".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
