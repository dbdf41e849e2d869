/*
 * Serializable profile of one family child as the server delivers it. Most fields have only
 * getters; name, gender, birthday, portrait and class name can also be changed locally. The family
 * id and the school id are separate, so code that needs school data must check childIdPlatform
 * before using it.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

/**
 * One child of the user's family (UserInfo.getBabies()); travels in intents as "model".
 * childIdPlatform is 0 while the child is not linked to a school. day = age in days.
 */
public class BabyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long childIdFamily;
    private long childIdPlatform;
    private String childName;
    /** 1 boy, 0 girl */
    private int gender;
    private long birthDay;
    private String portraitUrl;
    private String coverUrl;
    private String className;
    /**
     * relativesRole has only a getter, so it keeps whatever value the instance was built with.
     */
    private int relativesRole;
    /**
     * day and recordCount are computed elsewhere; setBirthDay does not recalculate day, so after a
     * local birthday change day can disagree with birthDay until a fresh copy is loaded.
     */
    private int day;
    private int recordCount;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(long birthDay) {
        this.birthDay = birthDay;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getRelativesRole() {
        return relativesRole;
    }

    public int getDay() {
        return day;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
