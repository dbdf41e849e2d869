/*
 * Serializable bean holding an image's width and height in pixels, read and written through plain
 * accessors.
 */
package com.sm.kid.mybaby.common.entity;

import java.io.Serializable;

/**
 * Pixel size of an image file. Zero means unknown.
 */
public class ImageFileInfoModel implements Serializable {

    private static final long serialVersionUID = 2760718537913702155L;

    /**
     * Both are 0 until set, which is the unknown case.
     */
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
