/*
 * Holds one notice's id, title, publish date, read flag, period dates and an optional
 * ClassPeriodInfo. Because it and ClassPeriodInfo are both Serializable, a notice can be passed
 * whole between screens. dateStart, dateEnd and classPeriodInfo can only be set, not read, through
 * this class.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * One school notice; passed to the detail screen as "model". browse 1 = read.
 */
public class PlatformInform implements Serializable {
    private static final long serialVersionUID = 1L;

    private long infoId;
    private String infoTitle;
    private long datePublic;
    private int browse;
    private long dateStart;
    private long dateEnd;
    /**
     * classPeriodInfo stays null unless a caller attaches a period through setClassPeriodInfo.
     */
    private ClassPeriodInfo classPeriodInfo;

    public long getInfoId() {
        return infoId;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public long getDatePublic() {
        return datePublic;
    }

    public void setDatePublic(long datePublic) {
        this.datePublic = datePublic;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setClassPeriodInfo(ClassPeriodInfo classPeriodInfo) {
        this.classPeriodInfo = classPeriodInfo;
    }
}
