/*
 * Plain data holder for a user's point standing: next-level points, VIP level, rank and validate
 * points, each with a getter and setter.
 */
package com.sm.kid.mybaby.module.more.entity;

public class UserPoint {

    private int nextLevePoint;
    private int vipLevel;
    /**
     * Unlike the integer fields, rank is a double, so it can hold a fractional value.
     */
    private double rank;
    private int validatePoint;

    public int getNextLevePoint() {
        return nextLevePoint;
    }

    public void setNextLevePoint(int nextLevePoint) {
        this.nextLevePoint = nextLevePoint;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public double getRank() {
        return rank;
    }

    public void setRank(double rank) {
        this.rank = rank;
    }

    public int getValidatePoint() {
        return validatePoint;
    }

    public void setValidatePoint(int validatePoint) {
        this.validatePoint = validatePoint;
    }
}
