// Stand-in for com.duanqu.qupai.editor.EditorResult: reads the recorded video's path from the recorder's result.
package com.duanqu.qupai.editor;

import android.content.Intent;
import android.net.Uri;

public class EditorResult {
    /** Result extra holding the recorded video file's path. */
    public static final String XTRA_PATH = "qupai.edit.result.path";
    /** Result extra holding the path of the recorder's draft (working files), if any. */
    public static final String XTRA_DRAFT = "qupai.edit.result.draft";

    private final String path;

    /** Takes the path extra, else the file path of the result's data Uri. */
    public EditorResult(Intent data) {
        String p = data.getStringExtra(XTRA_PATH);
        if (p == null) {
            Uri uri = data.getData();
            p = uri != null ? uri.getPath() : null;
        }
        path = p;
    }

    public String getPath() {
        return path;
    }
}
