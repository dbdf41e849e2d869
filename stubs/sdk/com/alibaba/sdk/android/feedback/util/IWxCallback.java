// Stand-in for com.alibaba.sdk.android.feedback.util.IWxCallback: result callback of the feedback service.
package com.alibaba.sdk.android.feedback.util;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
