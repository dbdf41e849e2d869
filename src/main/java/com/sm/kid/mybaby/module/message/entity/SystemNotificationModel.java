package com.sm.kid.mybaby.module.message.entity;

/**
 * One system notification; htmlUrl is opened in a web page.
 */
public class SystemNotificationModel {
    private String title;
    private long creatTime;
    private String coverUrl;
    private String htmlUrl;

    public String getTitle() {
        return title;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }
}
