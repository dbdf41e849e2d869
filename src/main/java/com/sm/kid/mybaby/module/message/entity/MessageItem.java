/*
 * Plain in-memory model for one message list entry, holding title, content, time, unread count,
 * kind, key and portrait URL, all set and read through accessors with no checks.
 */
package com.sm.kid.mybaby.module.message.entity;

public class MessageItem {

    /**
     * Fixed set of entry kinds; unlike MessageNS, which keeps its type as free text, this enum
     * only admits these values.
     */
    public enum MsgType {
        Focus,
        Chat,
        Insp,

        Speaker,
        Praise,
        Comment,
        Team,
        Contact,
        JoinApply
    }

    private String title;
    private String content;
    private long time;
    /**
     * Starts at 0 and is never clamped, so callers decide whether negative counts can occur.
     */
    private int unreadMsgCount;
    private MsgType msgType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    private String primaryKey;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    private String portraitUrl;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

}
