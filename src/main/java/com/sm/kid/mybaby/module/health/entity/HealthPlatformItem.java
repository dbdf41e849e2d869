/*
 * Full data of one checkup record: ids that tie it to a child, class and semester, doctor details,
 * medical history, measured height, weight, sight and teeth, coded evaluations, free-text findings
 * for each body area, and two blood values. The same type is the data of a HealthPlatform result
 * and the payload of a HealthPlatformParam request, so one object shape serves both reading and
 * submitting a record. Every numeric field is a primitive, so a value never set reads as 0, while
 * String fields stay null.
 */
package com.sm.kid.mybaby.module.health.entity;

import java.io.Serializable;

/**
 * 体检项目--体检记录数据
 */
public class HealthPlatformItem implements Serializable{

    /**
     * Keep this value fixed; changing it makes instances serialized with the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8992696718619440703L;

    /**
     * The record's own id; it stays 0 until set, and the ids below link the record to other
     * entities.
     */
    private long healthId;
    private long platformId;
    /**
     * childId is held apart from childIdFamily further down; each has its own accessors, and
     * setting one leaves the other unchanged.
     */
    private long childId;
    private long classId;
    private long semesterId;
    /**
     * diagnoseBy and doctorName are separate String fields with separate accessors; filling one
     * never fills the other.
     */
    private String diagnoseBy;//检查医生
    private String doctorComment;
    /**
     * Past illness is stored as an int code, while any illness outside it goes as free text in
     * historyDiseaseOthers.
     */
    private int historyDisease;//既往患病  疾病
    private String historyDiseaseOthers;//疾病其他
    private String historyAllergy;//过敏反应
    private String auxOthers ;//辅助及其他

    /**
     * The checkup date is a long number with no unit fixed here, and it is 0 when never set.
     */
    private long diagnoseDate;
    private String doctorName;
    /**
     * Weight and height are primitive floats, so a missing measurement reads as 0.0f, the same as
     * an entered zero.
     */
    private float weight;
    private float height;
    private long childIdFamily;

    /**
     * createdBy is a long id, unlike diagnoseBy, which is a name string; createdDate is a long
     * number like diagnoseDate.
     */
    private long createdBy;   //创建人
    private long createdDate; //创建时间
    //一般检查,特殊检查
    private int heightComment;      //身高评价
    /**
     * Like heightComment above, the weight, sight and hearing evaluations are int codes stored
     * next to the raw values they grade; this class does not define which codes are valid.
     */
    private int weightComment;        //体重评价
    private int sightComment;       //视力评价
    private int earComment;         //听力评价
    private String skin;            //皮肤检查
    private String eyesLeft;        //左眼
    private String eyesRight;       //右眼
    /**
     * Left and right sight are numeric floats that default to 0.0f, whereas eyesLeft and eyesRight
     * are free text that default to null.
     */
    private float sightLeft;       //左视力
    private float sightRight;       //右视力
    private String earLeft;         //左耳
    private String earRight;        //右耳
    /**
     * Two ints that are set separately; this class does not check the diseased count against the
     * total, so any limit on them is up to callers.
     */
    private int teethTotal;         //牙齿总数
    private int teethDisease;       //患病数量

    /**
     * Free-text findings, one field per body area; each stays null until set, and bodyOthers holds
     * findings outside the named areas.
     */
    private String head;            //头
    private String breast;          //胸
    private String backboneLimbs;   //脊柱四肢
    private String throat;          //咽部检查
    private String heartLung;       //心肺检查
    private String liverSpleen;     //肝脏脾脏
    private String externalGenitals;    //外生殖器
    private String bodyOthers;      //全身检查--身体其他


    /**
     * hb and alt are whole ints, so any fractional lab value must be rounded by whoever sets it
     * before it can be stored.
     */
    private int hb;         //血红蛋白
    private int alt;            //谷丙转氨酶
    /**
     * An overall summary of results, kept apart from doctorComment, which holds the doctor's
     * remarks.
     */
    private String resultDesc; //检查结果汇总



    /**
     * The accessors do no validation or conversion: each setter stores its argument exactly as
     * passed, and each getter returns the field. Their order differs from the order of the fields.
     */
    public long getHealthId() {
        return healthId;
    }

    public void setHealthId(long healthId) {
        this.healthId = healthId;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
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

    public long getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(long semesterId) {
        this.semesterId = semesterId;
    }

    public int getHistoryDisease() {
        return historyDisease;
    }

    public void setHistoryDisease(int historyDisease) {
        this.historyDisease = historyDisease;
    }

    public String getHistoryDiseaseOthers() {
        return historyDiseaseOthers;
    }

    public void setHistoryDiseaseOthers(String historyDiseaseOthers) {
        this.historyDiseaseOthers = historyDiseaseOthers;
    }

    public String getHistoryAllergy() {
        return historyAllergy;
    }

    public void setHistoryAllergy(String historyAllergy) {
        this.historyAllergy = historyAllergy;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getWeightComment() {
        return weightComment;
    }

    public void setWeightComment(int weightComment) {
        this.weightComment = weightComment;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getHeightComment() {
        return heightComment;
    }

    public void setHeightComment(int heightComment) {
        this.heightComment = heightComment;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getEyesLeft() {
        return eyesLeft;
    }

    public void setEyesLeft(String eyesLeft) {
        this.eyesLeft = eyesLeft;
    }

    public String getEyesRight() {
        return eyesRight;
    }

    public void setEyesRight(String eyesRight) {
        this.eyesRight = eyesRight;
    }

    public float getSightLeft() {
        return sightLeft;
    }

    public void setSightLeft(float sightLeft) {
        this.sightLeft = sightLeft;
    }

    public float getSightRight() {
        return sightRight;
    }

    public void setSightRight(float sightRight) {
        this.sightRight = sightRight;
    }

    public int getSightComment() {
        return sightComment;
    }

    public void setSightComment(int sightComment) {
        this.sightComment = sightComment;
    }

    public String getEarLeft() {
        return earLeft;
    }

    public void setEarLeft(String earLeft) {
        this.earLeft = earLeft;
    }

    public String getEarRight() {
        return earRight;
    }

    public void setEarRight(String earRight) {
        this.earRight = earRight;
    }

    public int getEarComment() {
        return earComment;
    }

    public void setEarComment(int earComment) {
        this.earComment = earComment;
    }

    public int getTeethTotal() {
        return teethTotal;
    }

    public void setTeethTotal(int teethTotal) {
        this.teethTotal = teethTotal;
    }

    public int getTeethDisease() {
        return teethDisease;
    }

    public void setTeethDisease(int teethDisease) {
        this.teethDisease = teethDisease;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getBreast() {
        return breast;
    }

    public void setBreast(String breast) {
        this.breast = breast;
    }

    public String getBackboneLimbs() {
        return backboneLimbs;
    }

    public void setBackboneLimbs(String backboneLimbs) {
        this.backboneLimbs = backboneLimbs;
    }

    public String getThroat() {
        return throat;
    }

    public void setThroat(String throat) {
        this.throat = throat;
    }

    public String getHeartLung() {
        return heartLung;
    }

    public void setHeartLung(String heartLung) {
        this.heartLung = heartLung;
    }

    public String getLiverSpleen() {
        return liverSpleen;
    }

    public void setLiverSpleen(String liverSpleen) {
        this.liverSpleen = liverSpleen;
    }

    public String getExternalGenitals() {
        return externalGenitals;
    }

    public void setExternalGenitals(String externalGenitals) {
        this.externalGenitals = externalGenitals;
    }

    public String getBodyOthers() {
        return bodyOthers;
    }

    public void setBodyOthers(String bodyOthers) {
        this.bodyOthers = bodyOthers;
    }

    public int getHb() {
        return hb;
    }

    public void setHb(int hb) {
        this.hb = hb;
    }

    public int getAlt() {
        return alt;
    }

    public void setAlt(int alt) {
        this.alt = alt;
    }

    public String getAuxOthers() {
        return auxOthers;
    }

    public void setAuxOthers(String auxOthers) {
        this.auxOthers = auxOthers;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getDoctorComment() {
        return doctorComment;
    }

    public void setDoctorComment(String doctorComment) {
        this.doctorComment = doctorComment;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDiagnoseBy() {
        return diagnoseBy;
    }

    public void setDiagnoseBy(String diagnoseBy) {
        this.diagnoseBy = diagnoseBy;
    }

    public long getDiagnoseDate() {
        return diagnoseDate;
    }

    public void setDiagnoseDate(long diagnoseDate) {
        this.diagnoseDate = diagnoseDate;
    }

    /**
     * Returns the family-side child id, which sits beside childId; a record can carry both.
     */
    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

}
