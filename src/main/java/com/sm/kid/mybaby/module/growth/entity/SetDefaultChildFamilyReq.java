/*
 * BaseRequest subclass carrying a child family id together with child profile values: birthday,
 * relation role, gender, and cover and portrait URLs. Every field is private with a plain getter
 * and setter.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class SetDefaultChildFamilyReq extends BaseRequest {
    private long childIdFamily;
    /**
     * childBirthday is a primitive long, so an unset birthday reads as 0 rather than null.
     */
    private long childBirthday;
    /**
     * relationRole and gender are plain ints with no range check in their setters, so any int is
     * stored as given.
     */
    private int  relationRole;
    private String childCoverUrl;
    private int gender;
    private String childPortraitUrl;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public long getChildBirthday() {
        return childBirthday;
    }

    public void setChildBirthday(long childBirthday) {
        this.childBirthday = childBirthday;
    }

    public int getRelationRole() {
        return relationRole;
    }

    public void setRelationRole(int relationRole) {
        this.relationRole = relationRole;
    }

    public String getChildCoverUrl() {
        return childCoverUrl;
    }

    public void setChildCoverUrl(String childCoverUrl) {
        this.childCoverUrl = childCoverUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getChildPortraitUrl() {
        return childPortraitUrl;
    }

    public void setChildPortraitUrl(String childPortraitUrl) {
        this.childPortraitUrl = childPortraitUrl;
    }


}
