/*
 * Holds one baby's display name and whether that entry is currently chosen; the flag defaults to
 * false until set.
 */
package com.sm.kid.mybaby.module.home.entity;

public class BabyMessage {
    private String babyName;
    private boolean isChoose;

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
