/*
 * Holds one timetable record as a plain Serializable bean with no logic between fields. It carries
 * class and semester ids and names, a course date, and twelve numbered slots of five fields each:
 * id, name, teacher id, teacher name and memo. It also carries year, month, day and a platform id.
 * Each field is read and written only through its own getter and setter, with no validation, so
 * year, month and day are never derived from courseDate. toString reads every value back through
 * the getters and joins them into one brace-wrapped string of quoted key-value pairs. No call
 * order is needed: unset object fields read as null and unset ints as 0.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * 平台版课程表
 */
public class CoursePlatform implements Serializable {
    /**
     * Fixed stream version id: a serialized instance deserializes only into a class declaring this
     * same value, so changing it makes objects already stored or sent with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 8178555591675806087L;
    /**
     * Identifier fields are Long wrappers rather than primitives, so each can be null to mean not
     * set; code that unboxes one to a long must check for null first or get a
     * NullPointerException.
     */
    private Long classId;
    private Long courseId;
    private String className;
    private Long semesterId;
    private String semesterName;
    /**
     * Course date held as a Long; nothing in this class converts it, checks its range or compares
     * it with year, month and day.
     */
    private Long courseDate;
    /**
     * Slot 1 of twelve parallel slots; slot N is the five fields idN, nameN, teacherIdN,
     * teacherNameN and memoN. They are separate fields rather than an array, so code that walks
     * the slots must call each numbered getter in turn.
     */
    private Long id1;
    private String name1;
    private Long teacherId1;
    private String teacherName1;
    private String memo1;
    /**
     * Slot 2, same layout as slot 1; no flag marks a slot as used, and an unset slot simply has
     * all five of its fields null.
     */
    private Long id2;
    private String name2;
    private Long teacherId2;
    private String teacherName2;
    private String memo2;
    private Long id3;
    private String name3;
    private Long teacherId3;
    private String teacherName3;
    private String memo3;
    private Long id4;
    private String name4;
    private Long teacherId4;
    private String teacherName4;
    private String memo4;
    private Long id5;
    private String name5;
    private Long teacherId5;
    private String teacherName5;
    private String memo5;
    private Long id6;
    private String name6;
    private Long teacherId6;
    private String teacherName6;
    private String memo6;
    /**
     * Slots 7 to 12 repeat the same five-field shape; the numbering is one-based and there is no
     * slot 0.
     */
    private Long id7;
    private String name7;
    private Long teacherId7;
    private String teacherName7;
    private String memo7;
    private Long id8;
    private String name8;
    private Long teacherId8;
    private String teacherName8;
    private String memo8;
    private Long id9;
    private String name9;
    private Long teacherId9;
    private String teacherName9;
    private String memo9;
    private Long id10;
    private String name10;
    private Long teacherId10;
    private String teacherName10;
    private String memo10;
    private Long id11;
    private String name11;
    private Long teacherId11;
    private String teacherName11;
    private String memo11;
    /**
     * Slot 12 is the last; adding a thirteenth needs five new fields, their getters and setters,
     * and five more toString lines, because nothing loops over the slots.
     */
    private Long id12;
    private String name12;
    private Long teacherId12;
    private String teacherName12;
    private String memo12;
    /**
     * Date parts are primitive ints, so they read 0 until set; no range is enforced, so a month of
     * 13 or a day of 0 is stored as given.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Platform identifier as a nullable Long; toString prints it as the final pair.
     */
    private Long platformId;

    /**
     * toString emits courseId before classId, following the order of these accessors rather than
     * the order the fields are declared.
     */
    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Long getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(Long semesterId) {
        this.semesterId = semesterId;
    }

    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
    }

    /**
     * Returns the stored Long as is, possibly null; callers that need a number must handle the
     * unset case themselves.
     */
    public Long getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(Long courseDate) {
        this.courseDate = courseDate;
    }

    /**
     * Slot accessors return exactly what the matching setter stored, with no copying or
     * defaulting; getId1 on a new object returns null.
     */
    public Long getId1() {
        return id1;
    }

    /**
     * Setters accept null and overwrite any earlier value, which is how a single slot field is
     * cleared.
     */
    public void setId1(Long id1) {
        this.id1 = id1;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public Long getTeacherId1() {
        return teacherId1;
    }

    public void setTeacherId1(Long teacherId1) {
        this.teacherId1 = teacherId1;
    }

    public String getTeacherName1() {
        return teacherName1;
    }

    public void setTeacherName1(String teacherName1) {
        this.teacherName1 = teacherName1;
    }

    public String getMemo1() {
        return memo1;
    }

    public void setMemo1(String memo1) {
        this.memo1 = memo1;
    }

    public Long getId2() {
        return id2;
    }

    public void setId2(Long id2) {
        this.id2 = id2;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public Long getTeacherId2() {
        return teacherId2;
    }

    public void setTeacherId2(Long teacherId2) {
        this.teacherId2 = teacherId2;
    }

    public String getTeacherName2() {
        return teacherName2;
    }

    public void setTeacherName2(String teacherName2) {
        this.teacherName2 = teacherName2;
    }

    public String getMemo2() {
        return memo2;
    }

    public void setMemo2(String memo2) {
        this.memo2 = memo2;
    }

    public Long getId3() {
        return id3;
    }

    public void setId3(Long id3) {
        this.id3 = id3;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public Long getTeacherId3() {
        return teacherId3;
    }

    public void setTeacherId3(Long teacherId3) {
        this.teacherId3 = teacherId3;
    }

    public String getTeacherName3() {
        return teacherName3;
    }

    public void setTeacherName3(String teacherName3) {
        this.teacherName3 = teacherName3;
    }

    public String getMemo3() {
        return memo3;
    }

    public void setMemo3(String memo3) {
        this.memo3 = memo3;
    }

    public Long getId4() {
        return id4;
    }

    public void setId4(Long id4) {
        this.id4 = id4;
    }

    public String getName4() {
        return name4;
    }

    public void setName4(String name4) {
        this.name4 = name4;
    }

    public Long getTeacherId4() {
        return teacherId4;
    }

    public void setTeacherId4(Long teacherId4) {
        this.teacherId4 = teacherId4;
    }

    public String getTeacherName4() {
        return teacherName4;
    }

    public void setTeacherName4(String teacherName4) {
        this.teacherName4 = teacherName4;
    }

    public String getMemo4() {
        return memo4;
    }

    public void setMemo4(String memo4) {
        this.memo4 = memo4;
    }

    public Long getId5() {
        return id5;
    }

    public void setId5(Long id5) {
        this.id5 = id5;
    }

    public String getName5() {
        return name5;
    }

    public void setName5(String name5) {
        this.name5 = name5;
    }

    public Long getTeacherId5() {
        return teacherId5;
    }

    public void setTeacherId5(Long teacherId5) {
        this.teacherId5 = teacherId5;
    }

    public String getTeacherName5() {
        return teacherName5;
    }

    public void setTeacherName5(String teacherName5) {
        this.teacherName5 = teacherName5;
    }

    public String getMemo5() {
        return memo5;
    }

    public void setMemo5(String memo5) {
        this.memo5 = memo5;
    }

    public Long getId6() {
        return id6;
    }

    public void setId6(Long id6) {
        this.id6 = id6;
    }

    public String getName6() {
        return name6;
    }

    public void setName6(String name6) {
        this.name6 = name6;
    }

    public Long getTeacherId6() {
        return teacherId6;
    }

    public void setTeacherId6(Long teacherId6) {
        this.teacherId6 = teacherId6;
    }

    public String getTeacherName6() {
        return teacherName6;
    }

    public void setTeacherName6(String teacherName6) {
        this.teacherName6 = teacherName6;
    }

    public String getMemo6() {
        return memo6;
    }

    public void setMemo6(String memo6) {
        this.memo6 = memo6;
    }

    public Long getId7() {
        return id7;
    }

    public void setId7(Long id7) {
        this.id7 = id7;
    }

    public String getName7() {
        return name7;
    }

    public void setName7(String name7) {
        this.name7 = name7;
    }

    public Long getTeacherId7() {
        return teacherId7;
    }

    public void setTeacherId7(Long teacherId7) {
        this.teacherId7 = teacherId7;
    }

    public String getTeacherName7() {
        return teacherName7;
    }

    public void setTeacherName7(String teacherName7) {
        this.teacherName7 = teacherName7;
    }

    public String getMemo7() {
        return memo7;
    }

    public void setMemo7(String memo7) {
        this.memo7 = memo7;
    }

    public Long getId8() {
        return id8;
    }

    public void setId8(Long id8) {
        this.id8 = id8;
    }

    public String getName8() {
        return name8;
    }

    public void setName8(String name8) {
        this.name8 = name8;
    }

    public Long getTeacherId8() {
        return teacherId8;
    }

    public void setTeacherId8(Long teacherId8) {
        this.teacherId8 = teacherId8;
    }

    public String getTeacherName8() {
        return teacherName8;
    }

    public void setTeacherName8(String teacherName8) {
        this.teacherName8 = teacherName8;
    }

    public String getMemo8() {
        return memo8;
    }

    public void setMemo8(String memo8) {
        this.memo8 = memo8;
    }

    public Long getId9() {
        return id9;
    }

    public void setId9(Long id9) {
        this.id9 = id9;
    }

    public String getName9() {
        return name9;
    }

    public void setName9(String name9) {
        this.name9 = name9;
    }

    public Long getTeacherId9() {
        return teacherId9;
    }

    public void setTeacherId9(Long teacherId9) {
        this.teacherId9 = teacherId9;
    }

    public String getTeacherName9() {
        return teacherName9;
    }

    public void setTeacherName9(String teacherName9) {
        this.teacherName9 = teacherName9;
    }

    public String getMemo9() {
        return memo9;
    }

    public void setMemo9(String memo9) {
        this.memo9 = memo9;
    }

    public Long getId10() {
        return id10;
    }

    public void setId10(Long id10) {
        this.id10 = id10;
    }

    public String getName10() {
        return name10;
    }

    public void setName10(String name10) {
        this.name10 = name10;
    }

    public Long getTeacherId10() {
        return teacherId10;
    }

    public void setTeacherId10(Long teacherId10) {
        this.teacherId10 = teacherId10;
    }

    public String getTeacherName10() {
        return teacherName10;
    }

    public void setTeacherName10(String teacherName10) {
        this.teacherName10 = teacherName10;
    }

    public String getMemo10() {
        return memo10;
    }

    public void setMemo10(String memo10) {
        this.memo10 = memo10;
    }

    public Long getId11() {
        return id11;
    }

    public void setId11(Long id11) {
        this.id11 = id11;
    }

    public String getName11() {
        return name11;
    }

    public void setName11(String name11) {
        this.name11 = name11;
    }

    public Long getTeacherId11() {
        return teacherId11;
    }

    public void setTeacherId11(Long teacherId11) {
        this.teacherId11 = teacherId11;
    }

    public String getTeacherName11() {
        return teacherName11;
    }

    public void setTeacherName11(String teacherName11) {
        this.teacherName11 = teacherName11;
    }

    public String getMemo11() {
        return memo11;
    }

    public void setMemo11(String memo11) {
        this.memo11 = memo11;
    }

    /**
     * Slot 12 accessors, the last of the numbered groups.
     */
    public Long getId12() {
        return id12;
    }

    public void setId12(Long id12) {
        this.id12 = id12;
    }

    public String getName12() {
        return name12;
    }

    public void setName12(String name12) {
        this.name12 = name12;
    }

    public Long getTeacherId12() {
        return teacherId12;
    }

    public void setTeacherId12(Long teacherId12) {
        this.teacherId12 = teacherId12;
    }

    public String getTeacherName12() {
        return teacherName12;
    }

    public void setTeacherName12(String teacherName12) {
        this.teacherName12 = teacherName12;
    }

    public String getMemo12() {
        return memo12;
    }

    public void setMemo12(String memo12) {
        this.memo12 = memo12;
    }

    /**
     * getYear, getMonth and getDay return primitives, so an unset date reads as 0, 0, 0 rather
     * than null.
     */
    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public Long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Long platformId) {
        this.platformId = platformId;
    }

    @Override
    public String toString() {
        // The buffer gathers the pieces; each append adds one 'key':'value', pair, with the value
        // inside single quotes whatever its type.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        // Example: with courseId 7 and classId unset, this line yields 'courseId':'7', and the
        // next yields 'classId':'null', because string concatenation turns a null Long into the
        // text null.
        sb.append("'courseId':'" + getCourseId() + "',");
        sb.append("'classId':'" + getClassId() + "',");
        sb.append("'className':'" + getClassName() + "',");
        sb.append("'semesterId':'" + getSemesterId() + "',");
        sb.append("'semesterName':'" + getSemesterName() + "',");
        sb.append("'courseDate':'" + getCourseDate() + "',");
        // Slot pairs follow in slot order 1 to 12, each as id, name, teacherId, teacherName, memo;
        // a new object prints 'null' for all sixty of them.
        sb.append("'id1':'" + getId1() + "',");
        sb.append("'name1':'" + getName1() + "',");
        sb.append("'teacherId1':'" + getTeacherId1() + "',");
        sb.append("'teacherName1':'" + getTeacherName1() + "',");
        sb.append("'memo1':'" + getMemo1() + "',");
        sb.append("'id2':'" + getId2() + "',");
        sb.append("'name2':'" + getName2() + "',");
        sb.append("'teacherId2':'" + getTeacherId2() + "',");
        sb.append("'teacherName2':'" + getTeacherName2() + "',");
        sb.append("'memo2':'" + getMemo2() + "',");
        sb.append("'id3':'" + getId3() + "',");
        sb.append("'name3':'" + getName3() + "',");
        sb.append("'teacherId3':'" + getTeacherId3() + "',");
        sb.append("'teacherName3':'" + getTeacherName3() + "',");
        sb.append("'memo3':'" + getMemo3() + "',");
        sb.append("'id4':'" + getId4() + "',");
        sb.append("'name4':'" + getName4() + "',");
        sb.append("'teacherId4':'" + getTeacherId4() + "',");
        sb.append("'teacherName4':'" + getTeacherName4() + "',");
        sb.append("'memo4':'" + getMemo4() + "',");
        sb.append("'id5':'" + getId5() + "',");
        sb.append("'name5':'" + getName5() + "',");
        sb.append("'teacherId5':'" + getTeacherId5() + "',");
        sb.append("'teacherName5':'" + getTeacherName5() + "',");
        sb.append("'memo5':'" + getMemo5() + "',");
        sb.append("'id6':'" + getId6() + "',");
        sb.append("'name6':'" + getName6() + "',");
        sb.append("'teacherId6':'" + getTeacherId6() + "',");
        sb.append("'teacherName6':'" + getTeacherName6() + "',");
        sb.append("'memo6':'" + getMemo6() + "',");
        sb.append("'id7':'" + getId7() + "',");
        sb.append("'name7':'" + getName7() + "',");
        sb.append("'teacherId7':'" + getTeacherId7() + "',");
        sb.append("'teacherName7':'" + getTeacherName7() + "',");
        sb.append("'memo7':'" + getMemo7() + "',");
        sb.append("'id8':'" + getId8() + "',");
        sb.append("'name8':'" + getName8() + "',");
        sb.append("'teacherId8':'" + getTeacherId8() + "',");
        sb.append("'teacherName8':'" + getTeacherName8() + "',");
        sb.append("'memo8':'" + getMemo8() + "',");
        sb.append("'id9':'" + getId9() + "',");
        sb.append("'name9':'" + getName9() + "',");
        sb.append("'teacherId9':'" + getTeacherId9() + "',");
        sb.append("'teacherName9':'" + getTeacherName9() + "',");
        sb.append("'memo9':'" + getMemo9() + "',");
        sb.append("'id10':'" + getId10() + "',");
        sb.append("'name10':'" + getName10() + "',");
        sb.append("'teacherId10':'" + getTeacherId10() + "',");
        sb.append("'teacherName10':'" + getTeacherName10() + "',");
        sb.append("'memo10':'" + getMemo10() + "',");
        sb.append("'id11':'" + getId11() + "',");
        sb.append("'name11':'" + getName11() + "',");
        sb.append("'teacherId11':'" + getTeacherId11() + "',");
        sb.append("'teacherName11':'" + getTeacherName11() + "',");
        sb.append("'memo11':'" + getMemo11() + "',");
        sb.append("'id12':'" + getId12() + "',");
        sb.append("'name12':'" + getName12() + "',");
        sb.append("'teacherId12':'" + getTeacherId12() + "',");
        sb.append("'teacherName12':'" + getTeacherName12() + "',");
        sb.append("'memo12':'" + getMemo12() + "',");
        // year, month and day are ints, so unset values print as '0' rather than 'null'.
        sb.append("'year':'" + getYear() + "',");
        sb.append("'month':'" + getMonth() + "',");
        sb.append("'day':'" + getDay() + "',");
        // This pair has no trailing comma because it is the last entry before the closing brace; a
        // field printed after it needs a comma added here.
        sb.append("'platformId':'" + getPlatformId() + "'");
        sb.append("}");
        // For a new object the result begins {'courseId':'null','classId':'null', and ends
        // 'day':'0','platformId':'null'}.
        return sb.toString();
    }
}
