package com.sm.kid.mybaby.module.school.entity;

/**
 * Position of the school bus; status 0 = not running. lat/lang (longitude) are strings.
 */
public class SchoolBusModel {
    private int status;
    private String name;
    private String mobile;
    private String lat;
    private String lang;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLat() {
        return lat;
    }

    public String getLang() {
        return lang;
    }
}
