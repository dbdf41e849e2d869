/*
 * Base class for background tasks that can show a modal progress dialog while they run. Callers
 * configure it through the chainable setters before executing it. When a context is set,
 * onPreExecute shows the dialog and onPostExecute dismisses it if the hosting activity is still
 * running. Subclasses supply doInBackground; the default returns null.
 */
package com.sm.kid.mybaby.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.concurrent.Executors;


public abstract class AsyncTaskWithProgressT<T> extends AsyncTask<Void, Boolean, T> {
    protected static final String MSG_TIP_SAVING = "数据保存中，请等待...";
    protected static final String MSG_TIP_UPLOADING = "数据上传中，请等待...";
    protected static final String MSG_TIP_LOADING = "数据加载中，请等待...";
    protected static final String MSG_TIP_LOGIN = "登录中，请等待...";

    private Fragment mFragment;
    private Context mContext;
    private ProgressDialog mProgressBar;

    /**
     * Applied to the dialog in onPreExecute, so it must be set before execution to have any
     * effect.
     */
    private boolean isCancelable = true;


    public ProgressDialog getProgressBar() {
        return mProgressBar;
    }

    protected void setMessageText(String tipMsg) {

        if (getProgressBar() != null) {
            getProgressBar().setMessage(tipMsg);
        }
    }

    @Override
    protected T doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Without a context, no dialog is created and the task runs silently.
        if (mContext != null) {
            // The message given here is immediately replaced by MSG_TIP_LOADING on the next line;
            // subclasses can change it later through setMessageText.
            mProgressBar = DialogUtil.ProgressDialogMsg(
                    mContext, "数据处理中，请稍等 。。。");
            mProgressBar.setMessage(MSG_TIP_LOADING);
            mProgressBar.setCanceledOnTouchOutside(false);
            mProgressBar.setCancelable(isCancelable);
            mProgressBar.show();

            // Any dismissal, including back-key cancellation when the dialog is cancelable, calls
            // cancel(true) on the task, which interrupts the worker thread.
            mProgressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AsyncTaskWithProgressT.this.cancel(true);
                }
            });

        }

    }

    @Override
    protected void onPostExecute(T result) {
        if (mContext != null) {
            // Only an Activity context that is not finishing gets its dialog dismissed here; any
            // other context skips the dismiss.
            if (mProgressBar != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                mProgressBar.dismiss();
            }
        }
        if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()
                && result != null) {
            BaseResponse resp = new BaseResponse();
            resp.setFlag(2);
            resp.setMsg("The activity had finish...");
        }
        if (mFragment != null && !mFragment.isAdded()) {
            if (result != null && result != null) {
                BaseResponse resp = new BaseResponse();
                resp.setFlag(1);
                resp.setMsg("The attach activity had released...");
            }
        }
    }

    /**
     * Each setter returns this, so calls can be chained before executeImmediately.
     */
    public AsyncTaskWithProgressT<T> setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public AsyncTaskWithProgressT<T> setFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    public AsyncTaskWithProgressT<T> setCancelable(boolean cancelable) {
        isCancelable = cancelable;
        return this;
    }

    /**
     * Each call creates a new cached thread pool, so the task starts at once instead of queueing
     * behind other tasks on AsyncTask's default serial executor.
     */
    public void executeImmediately() {
        executeOnExecutor(Executors.newCachedThreadPool());
    }


}
