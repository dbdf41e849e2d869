/*
 * Serializable value describing a child as known to the platform: platform child id, name, school
 * and class ids and names, birthday, parent relation and gender. It has only fields with getters
 * and setters, and no validation.
 */
package com.sm.kid.mybaby.module.home.entity;

import java.io.Serializable;

/**
 * 云平台孩子信息同步信息
 */
public class ChildPlatform implements Serializable{
    private long childIdPlatform;//平台孩子Id
    private String childName;//孩子姓名
    private long platformId;//园校Id
    private long classId;//班级Id
    private String platformName;//园校名称
    private String className;//班级名称
    private long birthday;//孩子生日
    private String relationsName;//家长和孩子关系
    /**
     * Stored as an int with no encoding defined here; the values come from whatever code fills it.
     */
    private int gender;


    /**
     * Fixed so that serialized copies stay readable after compatible field changes; changing it
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5382178044844639281L;

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getRelationsName() {
        return relationsName;
    }

    public void setRelationsName(String relationsName) {
        this.relationsName = relationsName;
    }


    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

}
