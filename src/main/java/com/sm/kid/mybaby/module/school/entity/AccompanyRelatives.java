/*
 * Holds one pick-up relative of a child: name, relation, mobile number and photo, plus the child
 * and platform ids it belongs to. It is Serializable so it can travel inside an intent. It is read
 * from the relatives list response and sent back inside the save request.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * A relative allowed to pick the child up; travels in intents under "model".
 * recId is null until the server has saved the entry.
 */
public class AccompanyRelatives implements Serializable {
    /**
     * The fixed version keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * recId is a boxed Long so an unsaved entry can hold null, while the primitive ids below
     * default to 0.
     */
    private Long recId;
    /**
     * The two ids have setters but no getters, so they are set before a save and never read back
     * here.
     */
    private long childIdPlatform;
    private long platformId;
    private String relativesName;
    private String relationsName;
    private String relativesMobile;
    private String accompanyPhoto;

    public Long getRecId() {
        return recId;
    }

    public void setRecId(Long recId) {
        this.recId = recId;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public String getRelativesName() {
        return relativesName;
    }

    public void setRelativesName(String relativesName) {
        this.relativesName = relativesName;
    }

    public String getRelationsName() {
        return relationsName;
    }

    public void setRelationsName(String relationsName) {
        this.relationsName = relationsName;
    }

    public String getRelativesMobile() {
        return relativesMobile;
    }

    public void setRelativesMobile(String relativesMobile) {
        this.relativesMobile = relativesMobile;
    }

    public String getAccompanyPhoto() {
        return accompanyPhoto;
    }

    public void setAccompanyPhoto(String accompanyPhoto) {
        this.accompanyPhoto = accompanyPhoto;
    }
}
