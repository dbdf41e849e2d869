package com.sm.kid.mybaby.common.ui;

/**
 * Result hand-back of a background task to its screen. code tells the screen which task finished.
 */
public interface TaskCallBack<T> {

    void callBackResult(T t);

    void callBackResult(T t, int code);

    void callbackError(CallBackError error);

    /**
     * What went wrong in a task.
     */
    class CallBackError {
        public int code;
        public String msg;

        public CallBackError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
