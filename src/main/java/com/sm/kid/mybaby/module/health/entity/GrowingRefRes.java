/*
 * Response holding a list of growth-curve reference rows, where each row pairs an int month age
 * with three float values named n2, mean and p2.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * 获取生长曲线标准值--返回对象
 */
public class GrowingRefRes extends BaseResponse {
    /**
     * Stays null until setData is called, so callers get null rather than an empty list when
     * nothing was filled in.
     */
    private List<GrowingRef> data;

    public List<GrowingRef> getData() {
        return data;
    }

    public void setData(List<GrowingRef> data) {
        this.data = data;
    }

    /**
     * One reference row keyed by monthAge; every field is a primitive, so any value never set
     * reads as 0 or 0.0f.
     */
    public static class GrowingRef{
        private int monthAge;
        private float n2;

        public int getMonthAge() {
            return monthAge;
        }

        public void setMonthAge(int monthAge) {
            this.monthAge = monthAge;
        }

        public float getN2() {
            return n2;
        }

        public void setN2(float n2) {
            this.n2 = n2;
        }

        public float getMean() {
            return mean;
        }

        public void setMean(float mean) {
            this.mean = mean;
        }

        public float getP2() {
            return p2;
        }

        public void setP2(float p2) {
            this.p2 = p2;
        }

        /**
         * These two fields are declared after their accessors; the getters above read them the
         * same way wherever they are declared.
         */
        private float mean;
        private float p2;
    }
}
