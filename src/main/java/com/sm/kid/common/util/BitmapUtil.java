/*
 * Loads, rotates, resizes and saves photo bitmaps. Decoding first reads only the image bounds to
 * pick a power-of-two sample size, then decodes again at that size. Rotation reads the EXIF
 * orientation of the file the bitmap came from. Read and write failures are printed and end in
 * null, the unchanged bitmap or no file, instead of an exception.
 */
package com.sm.kid.common.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, rotation, scaling and saving.
 */
public class BitmapUtil {

    /** Decodes the image at uri, halved until its longer side is at most maxSide; null when unreadable. */
    public static Bitmap decodeSampled(ContentResolver resolver, Uri uri, int maxSide) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; it uses
            // up the stream, so a second stream is opened for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Example: a 4000x3000 image with maxSide 1024 gives 4000, then 2000, then 1000 at
            // sample 4, so it decodes to about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off for the pixel decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Turns a decoded photo upright by the EXIF orientation of its file. */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        int degree = readPictureDegree(path);
        // With no rotation, or no bitmap, the same object comes back rather than a copy.
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // This builds a new bitmap; for 90 or 270 degrees its width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations and untagged files count as no rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Writes the bitmap as JPEG (quality 90) into the file, creating its folder. */
    public static void saveBitmap(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Scales the bitmap to exactly width x height. */
    public static Bitmap scaleImageTo(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
