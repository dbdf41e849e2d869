package com.sm.kid.mybaby.module.school.entity;

/**
 * The recipe of one day: m1..m5 are the five meals, each a JSON object string.
 */
public class MealPlatform {
    private String m1;
    private String m2;
    private String m3;
    private String m4;
    private String m5;
    private String photoUrl;

    public String getM1() {
        return m1;
    }

    public String getM2() {
        return m2;
    }

    public String getM3() {
        return m3;
    }

    public String getM4() {
        return m4;
    }

    public String getM5() {
        return m5;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
