/*
 * Holds one course record: ids, teacher and place details, fee, date range and the weekly schedule
 * strings, with accessors and a toString that renders part of it as single-quoted key/value text.
 * The id and date fields are boxed Long and charge is a Double, so they stay null until set, while
 * totalSegments is a primitive int that defaults to 0.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

public class CourseDoc implements Serializable{

	private static final long serialVersionUID = 3751982276840425106L;

	// 课程id    主键
	private Long courseId;

	// 课程名称
	private String courseName;
	
	//教师id
	private Long teacherId;
	
	//教师姓名
	private String teacherName;
	
	// 上课地点
	private String coursePlace;
	
	//培训机构名称
	private String trainningOrg;
	
	//课时费
	private Double charge;
	
	//教师电话
	private String teacherTel;

	//课程开始日期
	private Long dateStart;

	//课程结束日期
	private Long dateEnd;

	// 总课时数 必填
	private int totalSegments;

	// 存在的星期  必填       格式：1,2,3代表周一、二、三
	private String exsitWeeks;

	// 每周对应的上课时间 必填     格式：8:00::8:45,9:00::9:45,10:00::9:45
	private String weekSegmentTime;

	// 平台标识id     必填
	private Long platformId;

	//孩子在幼儿园的标识id     必填
	private Long relativesId;

	// 时段id      必填
	private Long semesterId;
	
	
	
	

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public Long getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(Long teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCoursePlace() {
		return coursePlace;
	}

	public void setCoursePlace(String coursePlace) {
		this.coursePlace = coursePlace;
	}
	
	

	public int getTotalSegments() {
		return totalSegments;
	}

	public void setTotalSegments(int totalSegments) {
		this.totalSegments = totalSegments;
	}

	public String getExsitWeeks() {
		return exsitWeeks;
	}

	public void setExsitWeeks(String exsitWeeks) {
		this.exsitWeeks = exsitWeeks;
	}

	public String getWeekSegmentTime() {
		return weekSegmentTime;
	}

	public void setWeekSegmentTime(String weekSegmentTime) {
		this.weekSegmentTime = weekSegmentTime;
	}

	public Long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(Long platformId) {
		this.platformId = platformId;
	}

	public Long getRelativesId() {
		return relativesId;
	}

	public void setRelativesId(Long relativesId) {
		this.relativesId = relativesId;
	}

	public Long getSemesterId() {
		return semesterId;
	}

	public void setSemesterId(Long semesterId) {
		this.semesterId = semesterId;
	}
	
	
	
	/**
	 * Builds {'key':'value',...} with every value wrapped in single quotes and inserted as is;
	 * null fields print as 'null'. Only eleven fields are included, and charge, trainningOrg,
	 * teacherTel, dateStart and dateEnd are left out. Example: courseId 7, courseName "Art" and
	 * the rest unset give
	 * {'courseId':'7','courseName':'Art','techerId':'null',...,'totalSegments':'0',...,'semesterId':'null'}.
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("'courseId':'"+getCourseId()+"',");
		sb.append("'courseName':'"+getCourseName()+"',");
		// The key is written as techerId, which differs from the field and accessor name, so
		// readers of this text must use that spelling.
		sb.append("'techerId':'"+getTeacherId()+"',");
		sb.append("'teacherName':'"+getTeacherName()+"',");
		sb.append("'coursePlace':'"+getCoursePlace()+"',");
		sb.append("'totalSegments':'"+getTotalSegments()+"',");
		sb.append("'exsitWeeks':'"+getExsitWeeks()+"',");
		sb.append("'weekSegmentTime':'"+getWeekSegmentTime()+"',");
		sb.append("'platformId':'"+getPlatformId()+"',");
		sb.append("'relativesId':'"+getRelativesId()+"',");
		// The last pair has no trailing comma, so the closing brace follows it directly.
		sb.append("'semesterId':'"+getSemesterId()+"'");
		sb.append("}");
		return sb.toString();
	}

	
	public Double getCharge() {
		return charge;
	}

	/**
	 * Takes a primitive double that is autoboxed into the Double field, so null cannot be set
	 * through here, though getCharge still returns null until this is called.
	 */
	public void setCharge(double charge) {
		this.charge = charge;
	}

	public String getTrainningOrg() {
		return trainningOrg;
	}

	public void setTrainningOrg(String trainningOrg) {
		this.trainningOrg = trainningOrg;
	}

	public String getTeacherTel() {
		return teacherTel;
	}

	public void setTeacherTel(String teacherTel) {
		this.teacherTel = teacherTel;
	}

	public Long getDateStart() {
		return dateStart;
	}

	public void setDateStart(Long dateStart) {
		this.dateStart = dateStart;
	}

	public Long getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(Long dateEnd) {
		this.dateEnd = dateEnd;
	}
}
