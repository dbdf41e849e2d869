// Stand-in for com.hyphenate.chat.EMImageMessageBody: an image message's local file and remote URL.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String remoteUrl;

    public EMImageMessageBody(String localUrl, String remoteUrl) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
    }

    /** Path of the image file on the device (sent images). */
    public String getLocalUrl() {
        return localUrl;
    }

    /** URL of the image on the server (received images). */
    public String getRemoteUrl() {
        return remoteUrl;
    }
}
