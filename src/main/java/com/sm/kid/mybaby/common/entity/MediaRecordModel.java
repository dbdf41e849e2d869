/*
 * Serializable bean for one collected item: its recordId and a nested Media with its thumbnail and
 * original URLs. The same Media type is what MediaCollectMarkRqt sends when an item is collected.
 */
package com.sm.kid.mybaby.common.entity;

import java.io.Serializable;

/**
 * One collected media record: its record id and the media (thumbnail and original file).
 */
public class MediaRecordModel implements Serializable {

    private static final long serialVersionUID = 1559834170924471093L;

    /**
     * recordId stays 0 and media stays null until they are set.
     */
    private long recordId;
    private Media media;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    /**
     * Being static, Media can be serialized and sent on its own, apart from any record.
     */
    public static class Media implements Serializable {

        private static final long serialVersionUID = -6850302218937815502L;

        private String thumbnailUrl;
        private String originalUrl;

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
    }
}
