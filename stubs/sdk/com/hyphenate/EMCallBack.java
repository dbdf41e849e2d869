// Stand-in for com.hyphenate.EMCallBack: result of a chat client call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
