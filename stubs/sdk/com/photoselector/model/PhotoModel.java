// Stand-in for com.photoselector.model.PhotoModel: one picked local image.
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    /** Absolute path of the image file. */
    public String getOriginalPath() {
        return originalPath;
    }
}
