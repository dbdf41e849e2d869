/*
 * Request carrying only the id of one published score record.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class ScoreIdRqt extends BaseRequest {
    private long scoreId;//班级公布的成绩

    public long getScoreId() {
        return scoreId;
    }

    public void setScoreId(long scoreId) {
        this.scoreId = scoreId;
    }
}
