/*
 * One album in the class album list, with its name, class, cover image, photo and video counts and
 * date range. It is Serializable so the whole object can go into an intent extra. Setters exist
 * for the id, name, class id, photo count and date range, so an album can be built or adjusted in
 * the app.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * One class album; passed to the album detail screen as "model".
 */
public class ClassAlbumList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * albumId is a String here, while ClassAlbumDetailRqt.setAlbumId takes a long, so it needs
     * converting before that request is built.
     */
    private String albumId;
    private String albumName;
    private long classId;
    private String className;
    private String coverImageUrl;
    private int photoCount;
    private int videoCount;
    private long dateStart;
    private long dateEnd;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * classId has a setter but no getter.
     */
    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }
}
