package com.sm.kid.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Service state from ActivityManager.
 */
public class ServiceUtil {

    /** True when a service of the given class name is running. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
