/*
 * Holds a ChildCheck together with a CurrentClass.ClassInfo, so that both values arrive as one
 * object in the data field of a ScanJoinApplyRsp.
 */
package com.sm.kid.mybaby.module.school.entity;

public class ScanJoinApply {
    private ChildCheck childCheck;
    private CurrentClass.ClassInfo childClass;

    public ChildCheck getChildCheck() {
        return childCheck;
    }

    public void setChildCheck(ChildCheck childCheck) {
        this.childCheck = childCheck;
    }

    public CurrentClass.ClassInfo getChildClass() {
        return childClass;
    }

    public void setChildClass(CurrentClass.ClassInfo childClass) {
        this.childClass = childClass;
    }
}
