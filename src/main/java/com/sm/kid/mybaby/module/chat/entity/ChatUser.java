package com.sm.kid.mybaby.module.chat.entity;

import java.util.List;

/**
 * A chat partner (type 0; id is the chat user name, a letter then the user id)
 * or a group (type 1) holding its members in chatUsers.
 */
public class ChatUser {
    private String id;
    private int type;
    private String nickName;
    private String headURL;
    private long childIdPlatform;
    private List<ChatUser> chatUsers;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadURL() {
        return headURL;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public List<ChatUser> getChatUsers() {
        return chatUsers;
    }

    public void setChatUsers(List<ChatUser> chatUsers) {
        this.chatUsers = chatUsers;
    }
}
