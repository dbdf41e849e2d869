/*
 * Summary for the health page built from the latest data: four record counts, a temperature, a
 * blood test result, a start and end year, and an image URL. It extends no base type and is not
 * Serializable, so it only holds values.
 */
package com.sm.kid.mybaby.module.health.entity;

/**
 * 获取健康页面最后一次更新数据
 */
public class HealthIndex {
    /**
     * The counts are primitive ints, so a count the data leaves out reads as 0, the same as a real
     * zero.
     */
    private int countHealthInfo;    //健康档案条数
    private int countDiseaseList;   //生病记录条数
    private int countVaccinumInfo;  //预防接种条数
    private int countHealthPlatform;    //体检记录条数
    /**
     * A primitive double, so 0.0 may mean either that no reading was taken or that the field was
     * missing.
     */
    private double temperature; //体温报告体温数据
    /**
     * The blood test result is stored as an int code, not as text.
     */
    private int inspecResult;   //血常规检验结果
    private int startYear; //流感图示开始年份
    /**
     * Its accessors are getEndyear and setEndyear with a lowercase y, so the bean property is
     * endyear, unlike startYear.
     */
    private int endyear;//流感图示结束年份
    private String healthURL;//流感的图片

    public int getCountHealthInfo() {
        return countHealthInfo;
    }

    public void setCountHealthInfo(int countHealthInfo) {
        this.countHealthInfo = countHealthInfo;
    }

    public int getCountDiseaseList() {
        return countDiseaseList;
    }

    public void setCountDiseaseList(int countDiseaseList) {
        this.countDiseaseList = countDiseaseList;
    }

    public int getCountVaccinumInfo() {
        return countVaccinumInfo;
    }

    public void setCountVaccinumInfo(int countVaccinumInfo) {
        this.countVaccinumInfo = countVaccinumInfo;
    }

    public int getCountHealthPlatform() {
        return countHealthPlatform;
    }

    public void setCountHealthPlatform(int countHealthPlatform) {
        this.countHealthPlatform = countHealthPlatform;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public int getInspecResult() {
        return inspecResult;
    }

    public void setInspecResult(int inspecResult) {
        this.inspecResult = inspecResult;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getEndyear() {
        return endyear;
    }

    public void setEndyear(int endyear) {
        this.endyear = endyear;
    }

    public String getHealthURL() {
        return healthURL;
    }

    public void setHealthURL(String healthURL) {
        this.healthURL = healthURL;
    }
}
