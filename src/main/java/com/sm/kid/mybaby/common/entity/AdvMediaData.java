/*
 * Serializable holder for three lists of ad media models, for begin, window and banner ads. Each
 * list has a plain getter and setter, with no copying and no empty default, so an absent list
 * stays null.
 */
package com.sm.kid.mybaby.common.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvMediaData implements Serializable {
    /**
     * A fixed id, checked on deserialization; changing it makes earlier serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 3851006390805153330L;

    private ArrayList<AdvMediaModel> beginAD;

    private ArrayList<AdvMediaModel> windowAD;

    private ArrayList<AdvMediaModel> bannerAD;

    public ArrayList<AdvMediaModel> getBeginAD() {
        return beginAD;
    }

    public void setBeginAD(ArrayList<AdvMediaModel> beginAD) {
        this.beginAD = beginAD;
    }

    public ArrayList<AdvMediaModel> getWindowAD() {
        return windowAD;
    }

    public void setWindowAD(ArrayList<AdvMediaModel> windowAD) {
        this.windowAD = windowAD;
    }

    public ArrayList<AdvMediaModel> getBannerAD() {
        return bannerAD;
    }

    public void setBannerAD(ArrayList<AdvMediaModel> bannerAD) {
        this.bannerAD = bannerAD;
    }
}
