/*
 * BaseRequest subclass repeating the first eight fields of BabyFollow, from relativesId to recId.
 * The fields are public as well as having getters and setters, so callers may write them directly
 * without going through the setters; both routes read and write the same storage.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class BabyFollowRqt extends BaseRequest {
    /**
     * Numeric fields start at 0 and strings at null, so a caller must set every field it needs to
     * be non-default.
     */
    public long relativesId;
    public String relationsName;
    public String relativesNickname;
    public String portraitUrl;
    public int visitedCount;
    public long lastTime;
    public int relativesRole;
    public long recId;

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
}
