package com.sm.kid.mybaby.module.home.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A picked photo or video: local file path, thumbnail bitmap and, for a video,
 * the video path. Handed over in a Bundle inside the process, so the bitmap is transient.
 */
public class PhotoSelectorEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String filePath;
    private String videoPath;
    private transient Bitmap bitmap;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
