/*
 * Holds one day's record, read only through getters: arrival time, photo and card number,
 * departure time and photo, body temperature, the bringBack value, six check items with a
 * free-text extra, and a voice URL. There are no setters and no derived state, so every value
 * comes from outside this class.
 */
package com.sm.kid.mybaby.module.school.entity;

/**
 * One day's arrival check and pick-up of a child. item1..item6 are the check
 * findings (non-zero = found), bringBack > 0 means the child was sent home.
 */
public class InspectionDaily {
    /**
     * inDatetime and outDatetime are longs; a time that is never filled in stays 0.
     */
    private long inDatetime;
    private String inPhotoUrl;
    private String inCardNo;
    private long outDatetime;
    private String outPhotoUrl;
    /**
     * bodyTemp is a double, and this class fixes neither its unit nor its range.
     */
    private double bodyTemp;
    private int bringBack;
    private int item1;
    private int item2;
    private int item3;
    private int item4;
    private int item5;
    private int item6;
    private String itemOthers;
    private String careVoiceUrl;

    public long getInDatetime() {
        return inDatetime;
    }

    public String getInPhotoUrl() {
        return inPhotoUrl;
    }

    public String getInCardNo() {
        return inCardNo;
    }

    public long getOutDatetime() {
        return outDatetime;
    }

    public String getOutPhotoUrl() {
        return outPhotoUrl;
    }

    public double getBodyTemp() {
        return bodyTemp;
    }

    public int getBringBack() {
        return bringBack;
    }

    public int getItem1() {
        return item1;
    }

    public int getItem2() {
        return item2;
    }

    public int getItem3() {
        return item3;
    }

    public int getItem4() {
        return item4;
    }

    public int getItem5() {
        return item5;
    }

    public int getItem6() {
        return item6;
    }

    public String getItemOthers() {
        return itemOthers;
    }

    public String getCareVoiceUrl() {
        return careVoiceUrl;
    }
}
