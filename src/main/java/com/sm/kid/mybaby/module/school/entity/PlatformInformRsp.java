package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.List;

/**
 * School notices grouped by class period.
 */
public class PlatformInformRsp extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** The notices of one class period; className is set for an earlier class. */
    public static class DataBean {
        private long classId;
        private String className;
        private long dateStart;
        private long dateEnd;
        private List<PlatformInform> informList;

        public long getClassId() {
            return classId;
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

        public List<PlatformInform> getInformList() {
            return informList;
        }
    }
}
