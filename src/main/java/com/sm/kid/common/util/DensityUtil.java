/*
 * Converts between dp and pixels using the system display density, rounding to the nearest whole
 * number.
 */
package com.sm.kid.common.util;

import android.content.res.Resources;

/**
 * dp and px conversion with the screen density.
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
