/*
 * Holds a platform name, a class name and the teacher names, all read only through getters; the
 * teacher names come as one String, not a list.
 */
package com.sm.kid.mybaby.module.school.entity;

/**
 * The class found from a scanned class code.
 */
public class ScanClassInfo {
    private String platformName;
    private String className;
    private String teacherNames;

    public String getPlatformName() {
        return platformName;
    }

    public String getClassName() {
        return className;
    }

    public String getTeacherNames() {
        return teacherNames;
    }
}
