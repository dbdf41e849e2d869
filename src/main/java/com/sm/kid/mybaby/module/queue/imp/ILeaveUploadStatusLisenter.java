/*
 * Callbacks that UploadDataService implements and hands to each UploadTask it creates.
 */
package com.sm.kid.mybaby.module.queue.imp;

import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;

public interface ILeaveUploadStatusLisenter {
    public void sendUploadStatus();
    public void onSuccessLoader(PrepareUploadFile model);
}
