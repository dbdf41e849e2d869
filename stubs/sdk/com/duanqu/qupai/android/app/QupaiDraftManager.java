// Stand-in for com.duanqu.qupai.android.app.QupaiDraftManager: removes the recorder's draft after a recording is taken.
package com.duanqu.qupai.android.app;

import android.content.Intent;

import com.duanqu.qupai.editor.EditorResult;

import java.io.File;

public class QupaiDraftManager {

    /** Deletes the draft file or folder named in the result, if there is one. */
    public void deleteDraft(Intent data) {
        String draft = data == null ? null : data.getStringExtra(EditorResult.XTRA_DRAFT);
        if (draft != null) {
            delete(new File(draft));
        }
    }

    private void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
