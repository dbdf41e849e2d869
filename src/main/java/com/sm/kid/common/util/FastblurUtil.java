package com.sm.kid.common.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Cheap blur for background images: the bitmap is shrunk, then box-blurred three times
 * (close to a Gaussian). The small result is meant to be stretched by an ImageView.
 */
public class FastblurUtil {

    /** Shrink factor applied before blurring, so a small radius already blurs strongly. */
    private static final int SCALE_DOWN = 8;

    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        int w = Math.max(1, source.getWidth() / SCALE_DOWN);
        int h = Math.max(1, source.getHeight() / SCALE_DOWN);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        if (radius < 1) {
            return small;
        }
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        Bitmap result = small.isMutable() && small != source ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** One box blur along rows (horizontal) or columns, from src into dst; edges are clamped. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
