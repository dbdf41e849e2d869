package com.sm.kid.mybaby.module.school.entity;

/**
 * One entry of the class ranking.
 */
public class ClassRank {
    private String headURL;

    public String getHeadURL() {
        return headURL;
    }
}
