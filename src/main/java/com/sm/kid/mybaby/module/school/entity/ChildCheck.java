/*
 * Describes one child as placed in a class. It gathers the child's identity, kindergarten and
 * class placement, the current semester with its range, the state of the app binding, two bus
 * fields and a list of BabyFollow entries in one object. It is Serializable with a fixed
 * serialVersionUID and holds only plain fields and accessors. The meanings of the coded ints are
 * documented only in the trailing field notes; no code here checks them.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.module.growth.entity.BabyFollow;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 宝宝所在的班级
 */

public class ChildCheck implements Serializable {

    /**
     * Changing this number makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 6326392023698936565L;

    private long childIdPlatform;//  int    N    System平台子ID
    /**
     * childIdFamliy is spelled as it stands. Renaming the field or its accessors would change the
     * JavaBeans property name that any name-based mapping relies on.
     */
    private long childIdFamliy;//  int    Y    家庭Family子ID
    private String childName;//  varchar(100)	N	子昵称
    private long platformId;//  int    N    幼儿园ID
    private long classId;//  int    N    班级ID

    private String platformName;//  varchar(20)	Y	所在机构名
    private String className;//  varchar(200)	Y	班级名称
    /**
     * birthday is an eight-digit yyyyMMdd number rather than a timestamp, so comparing two
     * birthdays as plain longs orders them by day; it reads 0 if never set.
     */
    private long birthday;//  int    Y    子生日（yyyyMMdd）
    /**
     * gender defaults to 0 when unset, which matches neither of the documented codes.
     */
    private int gender;//  tinyint    Y    子性别：1 女 ;2 男
    private String relationsName;//	varchar(20)	Y	与当前账号关系名称
    private String portraitUrl;//	varchar(200)	Y	幼儿照片url
    /**
     * status also defaults to 0, which is outside its three documented codes, and nothing here
     * rejects other values.
     */
    private int status;//  tinyint    Y    状态：1 就读中 ;2 已离园 ;3 平台查阅权限

    private long semesterId;//  int    N    学期ID
    private String semesterName;//  varchar(200)	N	学期名称
    /**
     * The semester start and end are yyyyMMdd numbers, so comparing them with another yyyyMMdd
     * value as plain longs gives day order; nothing here checks that the start is not after the
     * end.
     */
    private long semesterDateStart;//  int    N    学期开始时间（yyyyMMdd）
    private long semesterDateEnd;//  int    N    学期结束时间（yyyyMMdd）

    /**
     * appStatus defaults to 0, which its note maps to an abandoned binding. A ChildCheck built
     * without setting this field therefore reads as abandoned rather than under review.
     */
    private int appStatus;//  tinyint    N    App账号启用状态（0 放弃绑定 ，1 审核中(未绑定成功), 2 已绑定成功）
    /**
     * busBatch and busSn carry no note about their form; they are only stored and returned.
     */
    private String busBatch;
    private String busSn;

    /**
     * appUserList is declared as a concrete ArrayList rather than a List, so callers must pass an
     * ArrayList. The setter keeps the reference and the getter hands back that same list, so
     * changes made through it change this object.
     */
    private ArrayList<BabyFollow> appUserList;

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public long getChildIdFamliy() {
        return childIdFamliy;
    }

    public void setChildIdFamliy(long childIdFamliy) {
        this.childIdFamliy = childIdFamliy;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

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

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRelationsName() {
        return relationsName;
    }

    public void setRelationsName(String relationsName) {
        this.relationsName = relationsName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(long semesterId) {
        this.semesterId = semesterId;
    }

    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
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

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getBusBatch() {
        return busBatch;
    }

    public void setBusBatch(String busBatch) {
        this.busBatch = busBatch;
    }

    public String getBusSn() {
        return busSn;
    }

    public void setBusSn(String busSn) {
        this.busSn = busSn;
    }

    public ArrayList<BabyFollow> getAppUserList() {
        return appUserList;
    }

    public void setAppUserList(ArrayList<BabyFollow> appUserList) {
        this.appUserList = appUserList;
    }
}
