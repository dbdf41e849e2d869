// Stand-in for com.tencent.android.tpush.XGPushTextMessage: a delivered pass-through message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String title, content, customContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The custom JSON payload. */
    public String getCustomContent() {
        return customContent;
    }
}
