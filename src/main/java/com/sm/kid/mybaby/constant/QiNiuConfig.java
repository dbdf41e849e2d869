/*
 * Exposes an upload token and a domain as public static strings.
 */
package com.sm.kid.mybaby.constant;

/**
 * desc   :七牛配置
 * path   :com.sm.kid.mybaby.constant
 */
public class QiNiuConfig {
    public static final String upToken = "YOUR_QINIU_UPLOAD_TOKEN";
    public static final String domain = "cdn.example";
}
