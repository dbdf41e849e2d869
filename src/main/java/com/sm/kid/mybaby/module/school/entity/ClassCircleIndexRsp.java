/*
 * Models the response as a list of per-period groups. Each group carries its class id and name,
 * its date range, and the posts of that period as ClassCircleIndex items. The outer data list,
 * each group's classId and each group's circleList can be replaced through setters. className and
 * both dates have getters only, so their values come from whatever fills the object.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * Class circle posts grouped by class period.
 */
public class ClassCircleIndexRsp extends BaseResponse {
    private List<MultiClassData> data;

    public List<MultiClassData> getData() {
        return data;
    }

    public void setData(List<MultiClassData> data) {
        this.data = data;
    }

    /** The posts of one class period; className is set for an earlier class. */
    public static class MultiClassData {
        private long classId;
        private String className;
        private long dateStart;
        private long dateEnd;
        private List<ClassCircleIndex> circleList;

        public long getClassId() {
            return classId;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public long getDateStart() {
            return dateStart;
        }

        public long getDateEnd() {
            return dateEnd;
        }

        public List<ClassCircleIndex> getCircleList() {
            return circleList;
        }

        /**
         * Stores the given list reference as is, so later edits to that list are seen through
         * getCircleList.
         */
        public void setCircleList(List<ClassCircleIndex> circleList) {
            this.circleList = circleList;
        }
    }
}
