/*
 * Carries one praise or comment action: the kind in type, the acting editor's name and head image,
 * the receiving child, and the thread links rootId, parentId and parentName together with the
 * text. type, rootId, parentId, parentName and content have getters as well as setters. The ids,
 * editorName and headUrl can only be set.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Praises (type 1) or comments on (type 2) a class circle post.
 */
public class ClassCirclePraiseRqt extends BaseRequest {
    /**
     * type is a plain int, and this class rejects no value.
     */
    private int type;
    private long platformId;
    private long classId;
    private long childIdPlatform;
    private long childIdReceiver;
    private String editorName;
    private String headUrl;
    /**
     * The thread links are strings, so an unset link stays null rather than 0.
     */
    private String rootId;
    private String parentId;
    private String parentName;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public void setChildIdReceiver(long childIdReceiver) {
        this.childIdReceiver = childIdReceiver;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
