/*
 * Request body that links a child record on the family side with a child record on the platform
 * side, and carries the child's birthday, name, portrait URL and cover URL. It extends the shared
 * BaseRequest type and adds only plain fields with getters and setters.
 */
package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class BindChild2PlatformRqt extends BaseRequest {
    /**
     * The two ids name the same child on each side; both are plain longs that default to 0 when
     * unset.
     */
    private long childIdFamily;
    private long childIdPlatform;

    /**
     * Kept as a raw long; this class applies no unit or range check.
     */
    private long birthday;
    private String childName;
    private String childPortraitUrl;
    private String childCoverUrl;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildPortraitUrl() {
        return childPortraitUrl;
    }

    public void setChildPortraitUrl(String childPortraitUrl) {
        this.childPortraitUrl = childPortraitUrl;
    }

    public String getChildCoverUrl() {
        return childCoverUrl;
    }

    public void setChildCoverUrl(String childCoverUrl) {
        this.childCoverUrl = childCoverUrl;
    }
}
