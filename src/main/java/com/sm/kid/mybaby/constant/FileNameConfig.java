/*
 * Builds a mybaby folder path on external storage and derives the record, image, video and log
 * subfolder paths from it, each ending in a slash so a file name can be appended directly.
 */
package com.sm.kid.mybaby.constant;

import android.os.Environment;

/**
 * path   :com.sm.kid.mybaby.constant
 */
public class FileNameConfig {
    private static final String FILE_BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/mybaby";
    public static final String FILE_RECORD_PATH = FILE_BASE_PATH + "/record/";
    public static final String FILE_IMAGE_PATH = FILE_BASE_PATH + "/image/";
    public static final String FILE_VIDEO_PATH = FILE_BASE_PATH + "/video/";
    public static final String FILE_LOG_PATH = FILE_BASE_PATH + "/log/";
}
