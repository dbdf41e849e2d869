package com.sm.kid.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Wipes the app's cached data.
 */
public class DataCleanManager {

    /**
     * Deletes the internal and external caches, the shared preferences files and the contents
     * of the given folders. The folders themselves stay.
     */
    public static void cleanApplicationData(Context context, String... filepaths) {
        deleteChildren(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
        deleteChildren(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
        if (filepaths != null) {
            for (String path : filepaths) {
                deleteChildren(new File(path));
            }
        }
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
