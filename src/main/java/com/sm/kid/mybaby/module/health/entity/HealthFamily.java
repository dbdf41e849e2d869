/*
 * Serializable family health record that can be filled for saving or read after loading. healthId
 * has only a getter, while childId and createdBy have only setters. Height, weight and sight are
 * floats, and the tooth figures are ints.
 */
package com.sm.kid.mybaby.module.health.entity;

import java.io.Serializable;

/**
 * One family health record (height cm, weight kg, teeth, sight).
 * Same fields as ListHealthInfo.HealthItem, but Serializable (travels inside HealthRecordRes).
 */
public class HealthFamily implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * There is no setter for healthId, so a record built on the client keeps 0 here.
     */
    private long healthId;
    private long childId;
    private long createdDate;
    private long createdBy;
    /**
     * Height and weight are plain floats with no range check, so zero or negative values are kept
     * as given.
     */
    private float height;
    private float weight;
    private int teethTotal;
    /**
     * teethDisease is stored separately from teethTotal; nothing here keeps it at or below
     * teethTotal.
     */
    private int teethDisease;
    private float sightLeft;
    private float sightRight;

    public long getHealthId() {
        return healthId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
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
}
