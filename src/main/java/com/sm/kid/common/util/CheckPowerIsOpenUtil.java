package com.sm.kid.common.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * Checks for device features and permissions the app needs.
 */
public class CheckPowerIsOpenUtil {

    /** True when the camera can be opened now (permission granted and not in use). */
    @SuppressWarnings("deprecation")
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /** True when the app holds the audio recording permission. */
    public static boolean isHasRecordPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the GPS provider is switched on. */
    public static boolean isOPenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the settings widget to toggle GPS; older systems switch it on, newer ones ignore
     * the request.
     */
    public static void openGPS(Context context) {
        Intent gpsIntent = new Intent();
        gpsIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
        gpsIntent.setData(Uri.parse("custom:3"));
        context.sendBroadcast(gpsIntent);
    }
}
