/*
 * Serializable bean describing one image: its thumbnail URL, its original URL, the original size
 * and the original type. It has plain getters and setters with no validation, so unset strings
 * stay null and the size stays 0.
 */
package com.sm.kid.mybaby.common.entity;

import java.io.Serializable;

public class BasePhotoModel implements Serializable {

    /**
     * A fixed id, checked on deserialization; changing it breaks reading instances that were
     * serialized earlier.
     */
    private static final long serialVersionUID = -3668927183274991002L;

    /**
     * 图片缩略图url
     */
    private String imageThumbailUrl;
    /**
     * 图片原图url
     */
    private String imageOriginalUrl;
    /**
     * 图片原图大小
     */
    private double imageOriginalSize;
    /**
     * 图片类型
     */
    private String imageOriginalType;

    public String getImageThumbailUrl() {
        return imageThumbailUrl;
    }

    public void setImageThumbailUrl(String imageThumbailUrl) {
        this.imageThumbailUrl = imageThumbailUrl;
    }

    public String getImageOriginalUrl() {
        return imageOriginalUrl;
    }

    public void setImageOriginalUrl(String imageOriginalUrl) {
        this.imageOriginalUrl = imageOriginalUrl;
    }

    public double getImageOriginalSize() {
        return imageOriginalSize;
    }

    public void setImageOriginalSize(double imageOriginalSize) {
        this.imageOriginalSize = imageOriginalSize;
    }

    public String getImageOriginalType() {
        return imageOriginalType;
    }

    public void setImageOriginalType(String imageOriginalType) {
        this.imageOriginalType = imageOriginalType;
    }
}
