/*
 * Runs one queued submission on a background thread. It uploads each local file still referenced
 * by the task's request, writes each returned remote URL back into that request, and posts the
 * request to the task's URL once a pass leaves nothing pending. The listener hears about progress
 * after every uploaded file and after every pass. A pass with failed files or a failed post waits
 * and then runs again. interrupt() ends the loop; the worker also calls it on itself after a
 * successful post, just before reporting success.
 */
package com.sm.kid.mybaby.module.queue.task;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sm.kid.common.util.Base64Util;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.QiNiuUploadTask;
import com.sm.kid.mybaby.module.queue.entity.FieldFilePathUnit;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.imp.ILeaveUploadStatusLisenter;
import com.sm.kid.mybaby.module.queue.util.Field5FileUtil;

import java.io.File;
import java.util.List;

public class UploadTask {

    /**
     * Receives progress updates and the final success callback, both invoked on the worker thread.
     */
    private ILeaveUploadStatusLisenter mListener;
    /**
     * Loop guard for the worker, set by interrupt() and checked before each pass.
     */
    private boolean mIsInterrupt;
    /**
     * The task being processed; its request is replaced after every successful file, so it carries
     * the remote URLs gathered so far.
     */
    private PrepareUploadFile mModel;
    private static final long WAIT_TIME_PHOTO = 150;//每张图上传间隔150毫秒
    private static final long WAIT_TIME_TASK = 2000;//每个任务上传间隔2000毫秒
    /**
     * Worker created by execute(); null before that and again after interrupt().
     */
    private Thread mThread;

    public UploadTask(PrepareUploadFile model, ILeaveUploadStatusLisenter lisenter) {
        mModel = model;
        this.mIsInterrupt = false;
        mListener = lisenter;
    }

    public void execute() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass starts from a fresh scan of the current request, and changeCount
                // counts only the successes of this pass.
                while (mIsInterrupt == false) {
                    try {
                        int changeCount = 0;
                        List<FieldFilePathUnit> listUnit = Field5FileUtil.findPrepareUploadField(mModel.getRequest());
                        for (FieldFilePathUnit e : listUnit) {
                            String localFileURL = e.getLocalFileURL();
                            String saveFileName = e.getFileName();
                            // Blocking upload; a null or empty result counts as a failure and
                            // leaves this unit without a remote URL.
                            String downURL = new QiNiuUploadTask(null).uploadFileSynchronize(new File(localFileURL), saveFileName);
                            if (TextUtils.isEmpty(downURL) == false) {
                                e.setRemoteFileURL(downURL);
                                changeCount++;

                                // The whole unit list is written back after every success, so the
                                // stored request reflects progress even if the pass stops midway.
                                mModel.setRequest(Field5FileUtil.replacePrepareUploadFiled(mModel.getRequest(),
                                        listUnit));
                                // Done count is the total, minus what this pass started with, plus
                                // what it has finished: 5 subtasks with 3 pending and 1 uploaded
                                // gives 5 - 3 + 1 = 3.
                                mModel.setSubtaskCountDone((mModel.getSubtaskCount() - listUnit.size()) + changeCount);
                                mListener.sendUploadStatus();
                                Thread.sleep(WAIT_TIME_PHOTO);
                            }
                        }
                        // True only when every file in this pass succeeded, including a pass with
                        // nothing pending (0 == 0), which goes straight to the server post.
                        if (changeCount == listUnit.size()) {
                            if (commit2Server(mModel)) {
                                final PrepareUploadFile model = mModel;
                                // Sets the stop flag before the success callback, and the return
                                // below then leaves the loop directly.
                                interrupt();
                                mListener.onSuccessLoader(model);
                                return;
                            }
                        }
                        mListener.sendUploadStatus();
                        Thread.sleep(WAIT_TIME_TASK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mThread.start();
    }

    /**
     * Interrupting the thread cuts short a pending sleep, so the loop sees the flag without
     * waiting out the 2000 ms pause; a second call only sets the flag again because mThread is
     * already null.
     */
    public void interrupt() {
        this.mIsInterrupt = true;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }


    /**
     * Returns true only for a non-null response whose isSuc() is true; a null response returns
     * false and shows nothing to the user.
     */
    private boolean commit2Server(final PrepareUploadFile model) {
        final BaseResponse response = HttpCommand.genericMethod(null, model.getRequest(),
                model.getUrl(), BaseResponse.class);
        // For a rejected post that carries a message, and only while the main activity instance
        // exists, the UI thread shows a toast and puts a Base64 string of the request JSON, URL
        // and response JSON, joined by the _url_ and _response_ markers, on the clipboard.
        if (response != null && !response.isSuc()) {
            if (!TextUtils.isEmpty(response.getMsg())) {
                MainAppActivity activity = MainAppActivity.getInstance();
                if (activity != null) {
                    final MainAppActivity finalActivity = activity;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.ToastMsg(finalActivity, "小星星APP信息上传错误，已复制到粘贴板");
                            ClipboardManager cm = (ClipboardManager) finalActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(Base64Util.encryptBASE64(GsonUtil.getGsonInstance().toJson(model.getRequest())
                                    + "_url_" + model.getUrl() + "_response_" + GsonUtil.getGsonInstance().toJson(response)));
                        }
                    });
                }
            }
        }
        return response != null && response.isSuc();
    }
}
