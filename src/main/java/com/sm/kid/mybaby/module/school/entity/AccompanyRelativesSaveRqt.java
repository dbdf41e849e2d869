/*
 * Request body that carries one AccompanyRelatives together with a type string. Both have setters
 * only, so the app never reads them back from the request.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Saves (adds or updates) one pick-up relative.
 */
public class AccompanyRelativesSaveRqt extends BaseRequest {
    private AccompanyRelatives accompanyRelatives;
    private String type;

    public void setAccompanyRelatives(AccompanyRelatives accompanyRelatives) {
        this.accompanyRelatives = accompanyRelatives;
    }

    public void setType(String type) {
        this.type = type;
    }
}
