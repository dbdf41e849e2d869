/*
 * Serializable value holder for one relative linked to a child, combining the relative's identity,
 * display fields, visit counters and the child ids it belongs to. FollowIndex groups these objects
 * into two lists, and BabyFollowRqt repeats its first eight fields. Every member is a private
 * field with a plain getter and setter, so no check runs on any value.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;

public class BabyFollow implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized BabyFollow instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -434104598219525784L;
    /**
     * Primitive fields such as this id default to 0, and platUser defaults to false, so an unset
     * value reads the same as a real 0 or false.
     */
    private long relativesId;
    private String relationsName;
    private String relativesNickname;
    private String portraitUrl;
    private int visitedCount;
    private long lastTime;
    private int relativesRole;
    private long recId;
    private long childIdFamily;
    /**
     * mobile and the three string fields above are the only members that can hold null.
     */
    private String mobile;
    private long childIdPlatform;
    private long invitorId;
    private boolean platUser;

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }

    public String getRelationsName() {
        return relationsName;
    }

    public void setRelationsName(String relationsName) {
        this.relationsName = relationsName;
    }

    public String getRelativesNickname() {
        return relativesNickname;
    }

    public void setRelativesNickname(String relativesNickname) {
        this.relativesNickname = relativesNickname;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getVisitedCount() {
        return visitedCount;
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getRelativesRole() {
        return relativesRole;
    }

    public void setRelativesRole(int relativesRole) {
        this.relativesRole = relativesRole;
    }

    public long getRecId() {
        return recId;
    }

    public void setRecId(long recId) {
        this.recId = recId;
    }

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public long getInvitorId() {
        return invitorId;
    }

    public void setInvitorId(long invitorId) {
        this.invitorId = invitorId;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style property access sees this property as
     * platUser.
     */
    public boolean isPlatUser() {
        return platUser;
    }

    public void setPlatUser(boolean platUser) {
        this.platUser = platUser;
    }


}
