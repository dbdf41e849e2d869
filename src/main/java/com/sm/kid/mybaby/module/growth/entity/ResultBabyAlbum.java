/*
 * One year's group of BabyAlbum items; sorting a list of these puts the latest year first.
 */
package com.sm.kid.mybaby.module.growth.entity;

import java.util.ArrayList;

public class ResultBabyAlbum implements Comparable<ResultBabyAlbum>{

    public ResultBabyAlbum() {

    }

    public Integer year;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public ArrayList<BabyAlbum> albumList;

    public ArrayList<BabyAlbum> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<BabyAlbum> albumList) {
        this.albumList = albumList;
    }

    /**
     * Compares the other year to this one, which reverses natural order: years 2015 and 2017 sort
     * as 2017, 2015. A null year throws NullPointerException.
     */
    @Override
    public int compareTo(ResultBabyAlbum another) {
        return another.getYear().compareTo(this.getYear());
    }
}
