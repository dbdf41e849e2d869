/*
 * Holds the stream description of a stored video as a serializable bean. The bean is a list of
 * Stream entries, and each entry carries a width and a height in pixels. It is filled through the
 * setters and read back through the getters.
 */
package com.sm.kid.mybaby.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Stream info of a stored video (the "?avinfo" answer): one entry per stream with its pixel size.
 */
public class VideoFileInfoModel implements Serializable {

    private static final long serialVersionUID = -1879263307429386505L;

    /**
     * Null until setStreams is called. The getter returns this same list object.
     */
    private List<Stream> streams;

    public List<Stream> getStreams() {
        return streams;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    public static class Stream implements Serializable {

        private static final long serialVersionUID = 4119541930416011863L;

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
}
