/*
 * Describes a past class membership: platform id and name, class id and name, a date span and
 * semester start and end values. All numeric fields are primitive longs that read 0 until set. The
 * fixed serialVersionUID keeps previously serialized instances readable while it stays unchanged.
 * No setter checks that the semester start precedes its end or relates dateSpan to them, so
 * callers must keep those values consistent.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * 历史班级
 */
public class HistoryClass implements Serializable {

	private static final long serialVersionUID = 8732221215425858935L;

	/**平台id */
	private long platformId;
    private	long classId;
    private	String className;
    /**
     * Stored exactly as set; nothing here computes it from semesterDateStart and semesterDateEnd.
     */
    private	long dateSpan;
    private	long semesterDateStart;
    private	long semesterDateEnd;
    /**平台名字 */
    private String platformName;

	public long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public long getDateSpan() {
		return dateSpan;
	}

	public void setDateSpan(long dateSpan) {
		this.dateSpan = dateSpan;
	}

	public long getSemesterDateStart() {
		return semesterDateStart;
	}

	public void setSemesterDateStart(long semesterDateStart) {
		this.semesterDateStart = semesterDateStart;
	}

	public long getSemesterDateEnd() {
		return semesterDateEnd;
	}

	public void setSemesterDateEnd(long semesterDateEnd) {
		this.semesterDateEnd = semesterDateEnd;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
}
