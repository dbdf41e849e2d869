package com.sm.kid.common.util;

import android.graphics.Bitmap;

/**
 * Scales photos down before they are stored or uploaded, keeping the aspect ratio.
 */
public class ImageUtil {

    /** Longest side of photos posted in batches. */
    private static final int MAX_SIDE = 1280;
    /** Longest side of a single taken or picked photo. */
    private static final int MAX_SIDE_ONE = 1024;
    /** Longest side of portraits and preview copies. */
    private static final int MAX_SIDE_HEADER = 320;

    public static Bitmap imageZoom(Bitmap bitmap) {
        return zoomToMaxSide(bitmap, MAX_SIDE);
    }

    public static Bitmap imageZoom4One(Bitmap bitmap) {
        return zoomToMaxSide(bitmap, MAX_SIDE_ONE);
    }

    public static Bitmap imageHeaderZoom(Bitmap bitmap) {
        return zoomToMaxSide(bitmap, MAX_SIDE_HEADER);
    }

    /** Shrinks so the longer side is at most maxSide; smaller bitmaps are returned as they are. */
    private static Bitmap zoomToMaxSide(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longer;
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
