// Stand-in for com.alf.app.jnit.util.AuthUtil: the request signature, a SHA-256 digest of both arguments.
package com.alf.app.jnit.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AuthUtil {

    /** Lower-case hex SHA-256 of appType + ":" + content. */
    public static String getSignCode(String appType, String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest((appType + ":" + content).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
