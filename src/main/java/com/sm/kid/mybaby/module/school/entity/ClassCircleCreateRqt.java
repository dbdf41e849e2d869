/*
 * Holds the content of a new class circle post: the author, the class and the child it is for,
 * text, place, an optional voice clip with its length, the photos, and saveMode. Only editorName,
 * content, articlePlace and saveMode have getters as well as setters, so only those can be read
 * back; every other field can only be set.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BasePhotoModel;
import com.sm.kid.mybaby.common.entity.BaseRequest;

import java.util.List;

/**
 * A new class circle post; queued for upload, so local file paths in it are
 * replaced by uploaded URLs before it is sent. saveMode 1 also saves it as a growth story.
 */
public class ClassCircleCreateRqt extends BaseRequest {
    private long platformId;
    private long classId;
    private long childIdPlatform;
    /**
     * Two child ids are kept side by side, childIdPlatform and childIdFamily, and each has its own
     * setter.
     */
    private long childIdFamily;
    private String childName;
    private String editorName;
    private String content;
    private String articlePlace;
    private String voiceUrl;
    /**
     * voiceTime is set apart from voiceUrl, so the caller must set both together for a voice clip.
     */
    private long voiceTime;
    /**
     * setPhotoList keeps the given list reference without copying it, so later changes to the
     * caller's list also show in this request.
     */
    private List<BasePhotoModel> photoList;
    private int saveMode;

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticlePlace() {
        return articlePlace;
    }

    public void setArticlePlace(String articlePlace) {
        this.articlePlace = articlePlace;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public void setPhotoList(List<BasePhotoModel> photoList) {
        this.photoList = photoList;
    }

    public int getSaveMode() {
        return saveMode;
    }

    public void setSaveMode(int saveMode) {
        this.saveMode = saveMode;
    }
}
