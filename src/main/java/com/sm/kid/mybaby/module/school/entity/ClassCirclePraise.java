/*
 * Holds one entry of a post's praise list, pairing the praising user's id with a nickname;
 * editorId defaults to 0 and nickName to null when unset.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

public class ClassCirclePraise implements Serializable{

    private static final long serialVersionUID = 6132285097544827373L;

    /**editorId:点赞者主键id*/
    private long editorId;
    /**nickName:点赞者昵称*/
    private String nickName;

    public long getEditorId() {
        return editorId;
    }

    public void setEditorId(long editorId) {
        this.editorId = editorId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
