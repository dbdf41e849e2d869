/*
 * One family child's data, used both to read the child and to send it back for adding or updating.
 * The platform id, creator and invitation code have setters but no getters, so they can be written
 * but not read back from an instance. Because the class extends BaseRequest, it carries the base
 * request fields along with the child's own.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * A family child's own data: read from the server and sent back to add or update it.
 * childIdFamily 0 means a new child. userName comes from BaseRequest.
 */
public class ChildFamily extends BaseRequest {
    private long childIdFamily;
    private long childIdPlatform;
    private String childName;
    /**
     * The field is spelled birthday here and birthDay in BabyInfo, so copying between the two
     * classes has to map the names by hand.
     */
    private long birthday;
    /** 1 boy, 0 girl */
    private int gender;
    private String relationsName;
    private String portraitUrl;
    private long createdBy;
    private String invitationCode;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    /**
     * setChildIdPlatfrom is the only way to set childIdPlatform, and there is no getter, so the
     * value is written but never read in this class.
     */
    public void setChildIdPlatfrom(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRelationsName() {
        return relationsName;
    }

    public void setRelationsName(String relationsName) {
        this.relationsName = relationsName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * createdBy and invitationCode are write-only here as well; when they are left unset they stay
     * 0 and null.
     */
    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
