package com.sm.kid.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Device helpers.
 */
public class FacilityUtil {

    /** Puts the text on the system clipboard. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
