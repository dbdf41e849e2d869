/*
 * Carries a week's score data as a BaseResponse payload in the nested ChildScoreWeekCompress. That
 * nested class holds a description and a score list, both plain Strings that stay null until set.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.io.Serializable;

/**
 * 一周评价返回
 */
public class EvaluationWeekRsp extends BaseResponse {

    private ChildScoreWeekCompress data;

    public ChildScoreWeekCompress getData() {
        return data;
    }

    public void setData(ChildScoreWeekCompress data) {
        this.data = data;
    }


    /**
     * Static nested class, so it can be built without an outer response; its own serialVersionUID
     * fixes its serialized form independently.
     */
    public static class ChildScoreWeekCompress  implements Serializable {
        private static final long serialVersionUID = 7283914330782158847L;
        /**
         * 一周评价解释
         */
        private String scoreDesc;
        /**
         * Held as one String rather than a collection; this class neither splits nor parses it.
         */
        private String scoreList;

        public String getScoreDesc() {
            return scoreDesc;
        }

        public void setScoreDesc(String scoreDesc) {
            this.scoreDesc = scoreDesc;
        }

        public String getScoreList() {
            return scoreList;
        }

        public void setScoreList(String scoreList) {
            this.scoreList = scoreList;
        }
    }
}
