/*
 * One comment in a class circle thread. It holds its own articleId, the rootId of the post it sits
 * under, the parentId and parentName of what it answers, and the author's id, nickname and text.
 * Ids of posts are strings, while editorId and childId are longs. It is Serializable so it can be
 * passed between screens.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * One comment under a class circle post. rootId is the post, parentId what it answers.
 */
public class BaseClassCircle implements Serializable {
    private static final long serialVersionUID = 1L;

    private String articleId;
    private String rootId;
    private String parentId;
    private String parentName;
    private long editorId;
    private String nickName;
    /**
     * childId has a getter but no setter, so it is only filled when the object is built from
     * received data.
     */
    private long childId;
    private String articleContent;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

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

    public long getChildId() {
        return childId;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }
}
