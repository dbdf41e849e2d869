/*
 * Serializable bundle of six custom category name strings, each read and written on its own.
 * HealthRecordCategoryParam sends it, HealthCategoryEventMsg passes it to listeners, and
 * HealthFamilyLast returns it beside a health record.
 */
package com.sm.kid.mybaby.module.health.entity;

import java.io.Serializable;

/**
 * 健康档案 自定义分类名称 数据实体
 */
public class HealthFamilySelfItemName implements Serializable{
    /**
     * Keep this id unchanged so copies serialized before, including ones nested in
     * HealthFamilyLast, still load.
     */
    private static final long serialVersionUID = -8306552573223701288L;
    /**
     * The six numbered slots share no checks: any slot may be null or empty, and the same name may
     * appear in several slots.
     */
    private String selfItemName1;
    private String selfItemName2;
    private String selfItemName3;
    private String selfItemName4;
    private String selfItemName5;
    private String selfItemName6;

    public String getSelfItemName1() {
        return selfItemName1;
    }

    public void setSelfItemName1(String selfItemName1) {
        this.selfItemName1 = selfItemName1;
    }

    public String getSelfItemName2() {
        return selfItemName2;
    }

    public void setSelfItemName2(String selfItemName2) {
        this.selfItemName2 = selfItemName2;
    }

    public String getSelfItemName3() {
        return selfItemName3;
    }

    public void setSelfItemName3(String selfItemName3) {
        this.selfItemName3 = selfItemName3;
    }

    public String getSelfItemName4() {
        return selfItemName4;
    }

    public void setSelfItemName4(String selfItemName4) {
        this.selfItemName4 = selfItemName4;
    }

    public String getSelfItemName5() {
        return selfItemName5;
    }

    public void setSelfItemName5(String selfItemName5) {
        this.selfItemName5 = selfItemName5;
    }

    public String getSelfItemName6() {
        return selfItemName6;
    }

    public void setSelfItemName6(String selfItemName6) {
        this.selfItemName6 = selfItemName6;
    }
}
