/*
 * Serializable pair of BabyFollow lists, one in followList and one in unFollowList, used as the
 * payload of FollowIndexRsp.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.io.Serializable;
import java.util.List;

public class FollowIndex implements Serializable {
    /**
     * Fixed serialization version; both lists are stored by reference and stay null until their
     * setters run.
     */
    private static final long serialVersionUID = 1754756874176798457L;
    private List<BabyFollow> followList;
    private List<BabyFollow> unFollowList;

    public List<BabyFollow> getFollowList() {
        return followList;
    }

    public void setFollowList(List<BabyFollow> followList) {
        this.followList = followList;
    }

    public List<BabyFollow> getUnFollowList() {
        return unFollowList;
    }

    public void setUnFollowList(List<BabyFollow> unFollowList) {
        this.unFollowList = unFollowList;
    }
}
