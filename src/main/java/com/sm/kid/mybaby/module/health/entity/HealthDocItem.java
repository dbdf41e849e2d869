/*
 * Mutable row of three strings, each with a getter and a setter. Nothing is validated, so any of
 * them may be null. Unlike HealthFamily, this class is not Serializable.
 */
package com.sm.kid.mybaby.module.health.entity;

/**
 * One label/value/comment row of a health check sheet.
 */
public class HealthDocItem {
    private String label;
    private String value;
    private String comment;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
