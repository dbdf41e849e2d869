/*
 * Response wrapper whose data list holds DataBean entries, one per photo or video. Each entry
 * carries its class, media type, the image or video URL and its creation time.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Response listing class album media, newest first.
 */
public class ClassAlbumListDefaultRsp extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One photo or video of the class. */
    public static class DataBean {
        private long photoId;
        private long classId;
        private String className;
        /**
         * Check mediaType before choosing between photoUrl and videoUrl.
         */
        private String mediaType;
        private String photoUrl;
        private String videoUrl;
        /**
         * createdTime is a long and is the value the newest-first order refers to.
         */
        private long createdTime;

        public long getPhotoId() {
            return photoId;
        }

        public long getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public long getCreatedTime() {
            return createdTime;
        }
    }
}
