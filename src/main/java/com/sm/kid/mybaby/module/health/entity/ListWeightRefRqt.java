package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Asks for the reference weight curves of a gender.
 */
public class ListWeightRefRqt extends BaseRequest {
    private int gender;

    public void setGender(int gender) {
        this.gender = gender;
    }
}
