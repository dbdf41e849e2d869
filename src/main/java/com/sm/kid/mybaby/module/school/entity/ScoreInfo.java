/*
 * Response listing subject scores, each with a name, a description and an integer value.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.ArrayList;

public class ScoreInfo extends BaseResponse {

    /**
     * Starts as an empty list, so getData returns a non-null list unless setData was given null.
     */
    private ArrayList<Score> data = new ArrayList<>();

    public ArrayList<Score> getData() {
        return data;
    }

    public void setData(ArrayList<Score> data) {
        this.data = data;
    }

    /**
     * One subject line; scoreValue is an int, so fractional marks cannot be held.
     */
    public static class Score{
        private String scoreItem;// "语文"
        private String scoreDesc;
        private int scoreValue;// "99"

        public String getScoreItem() {
            return scoreItem;
        }

        public void setScoreItem(String scoreItem) {
            this.scoreItem = scoreItem;
        }

        public String getScoreDesc() {
            return scoreDesc;
        }

        public void setScoreDesc(String scoreDesc) {
            this.scoreDesc = scoreDesc;
        }

        public int getScoreValue() {
            return scoreValue;
        }

        public void setScoreValue(int scoreValue) {
            this.scoreValue = scoreValue;
        }
    }
}
