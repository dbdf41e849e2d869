/*
 * Serializable record of one special date within a semester, tied to its semester and platform
 * ids. Its toString builds a single-quoted text form of all five fields.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

public class SemesterException implements Serializable { // 特别日期
    /**
     * Fixed so that serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 4206391238838909148L;

    /**
     * Boxed Long, so an unknown date can be null; in toString it then prints as 'null'.
     */
    private Long specDate;//日期
    private int specType;//类型 1，节假日 2，特殊上课日，比如周六 3，其它
    private String specReason;//原因,说明
    /**
     * Boxed like specDate, so both ids may be null when not known.
     */
    private Long semesterId;// 所属学期
    private Long platformId;// 所属平台

    public Long getSpecDate() {
        return specDate;
    }

    public void setSpecDate(Long specDate) {
        this.specDate = specDate;
    }

    public int getSpecType() {
        return specType;
    }

    public void setSpecType(int specType) {
        this.specType = specType;
    }

    public String getSpecReason() {
        return specReason;
    }

    public void setSpecReason(String specReason) {
        this.specReason = specReason;
    }

    public Long getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(Long semesterId) {
        this.semesterId = semesterId;
    }

    public Long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Long platformId) {
        this.platformId = platformId;
    }

    @Override
    public String toString() {
        // Every value, numbers included, is wrapped in single quotes, and specReason is inserted
        // as it is, so a quote inside it will be printed as it stands. Example: specDate 1000,
        // specType 1, others null gives
        // {'specDate':'1000','specType':'1','specReason':'null','semesterId':'null','platformId':'null'}.
        StringBuffer sb = new StringBuffer();
        sb.append("{");

        sb.append("'specDate':'" + getSpecDate() + "',");
        sb.append("'specType':'" + getSpecType() + "',");
        sb.append("'specReason':'" + getSpecReason() + "',");
        sb.append("'semesterId':'" + getSemesterId() + "',");
        sb.append("'platformId':'" + getPlatformId() + "'");

        sb.append("}");

        return sb.toString();
    }

}
