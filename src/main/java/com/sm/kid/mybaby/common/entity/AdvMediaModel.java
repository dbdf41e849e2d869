/*
 * Plain serializable bean for one ad: an id and a nested Medias. Medias holds the picture URL, the
 * link URL and an ImageFileInfoModel with the picture's pixel size. Values are only stored and
 * returned through accessors, with no checks, so any object field may be null.
 */
package com.sm.kid.mybaby.common.entity;

import java.io.Serializable;

/**
 * 广告. medias holds the picture shown (thumbnailUrl), its size, and the page opened on a tap
 * (originalUrl, may be empty).
 */
public class AdvMediaModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -4502393542278317154L;

    private long id;
    private Medias medias;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Medias getMedias() {
        return medias;
    }

    public void setMedias(Medias medias) {
        this.medias = medias;
    }

    /**
     * A static nested class can be serialized without any reference to an outer instance.
     */
    public static class Medias implements Serializable {

        private static final long serialVersionUID = 6313093306471794380L;

        private String thumbnailUrl;
        private String originalUrl;
        /**
         * Width and height can give the picture's ratio, for example 750x250 gives 3.0; zeros mean
         * unknown.
         */
        private ImageFileInfoModel fileInfo;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public ImageFileInfoModel getFileInfo() {
            return fileInfo;
        }

        public void setFileInfo(ImageFileInfoModel fileInfo) {
            this.fileInfo = fileInfo;
        }
    }
}
