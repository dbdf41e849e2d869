/*
 * Copies one bundled asset into a file at a given path. The parent folder is created first, then
 * the asset is streamed across in 8 KB chunks, and both streams are closed quietly whether or not
 * the copy fails.
 */
package com.sm.kid.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bundled assets to storage.
 */
public class AssetsUtil {

    /** Copies the asset file to newPath, creating its folder; failures are logged only. */
    public static void CopyAssets(Context context, String assetName, String newPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(newPath);
            File dir = target.getParentFile();
            // The return value of mkdirs is not checked; if the folder can't be made, opening the
            // output stream throws and the catch below handles it.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, and only the len bytes just read are written,
            // because the last chunk is usually shorter than the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed on its own, so a failed close of the input still lets the
            // output close; either stream may be null if opening failed.
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
