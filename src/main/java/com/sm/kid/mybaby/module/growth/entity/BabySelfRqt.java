/*
 * BaseRequest subclass holding a child family id and a relatives id, both primitive longs that
 * read 0 until set; DelBabyRqt and FollowIndexRqt declare the same two fields.
 */
package com.sm.kid.mybaby.module.growth.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class BabySelfRqt extends BaseRequest{
         private long childIdFamily;
         private long relativesId;

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(long relativesId) {
        this.relativesId = relativesId;
    }
}
