// Stand-in for com.tencent.qcload.playersdk.util.PlayerListener: playback state and errors of VideoRootFrame.
package com.tencent.qcload.playersdk.util;

public interface PlayerListener {
    /** One of VideoRootFrame.STATE_*. */
    void onStateChanged(int state);

    void onError(Exception e);
}
