// Stand-in for com.tencent.android.tpush.XGPushClickedResult: a notification the user tapped.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String title, content, customContent;

    public XGPushClickedResult(String title, String content, String customContent) {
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
