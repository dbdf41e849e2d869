package com.sm.kid.mybaby.module.school.entity;

import java.util.List;

/**
 * One day group of the class album: a title and the photos of that day.
 */
public class AlbumData {
    private String title;
    private List<Photo> listPhoto;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Photo> getListPhoto() {
        return listPhoto;
    }

    public void setListPhoto(List<Photo> listPhoto) {
        this.listPhoto = listPhoto;
    }
}
