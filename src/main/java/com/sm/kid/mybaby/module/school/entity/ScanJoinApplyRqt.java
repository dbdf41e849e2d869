/*
 * Request body for a class join application. It names the target class, the child both as known on
 * the platform and within the family, a delegate flag and a masked phone number. Numeric fields
 * are primitives, so any the caller leaves unset are sent as 0, while unset strings stay null.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class ScanJoinApplyRqt extends BaseRequest {
    private long classId;//班级ID
    private long childIdPlatform;//家庭ID
    /**
     * Child name paired with childIdPlatform, kept apart from childName, which goes with
     * childIdFamily.
     */
    private String childNamePlatform;
    private long childIdFamily;// 家庭中的某个孩子ID
    private String childName;
    /**
     * Kept as an int rather than a boolean, so the wire value is a number.
     */
    private int delegate;
    private String maskUserName; // 掩码后的用户手机号

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getChildIdPlatform() {
        return childIdPlatform;
    }

    public void setChildIdPlatform(long childIdPlatform) {
        this.childIdPlatform = childIdPlatform;
    }

    public String getChildNamePlatform() {
        return childNamePlatform;
    }

    public void setChildNamePlatform(String childNamePlatform) {
        this.childNamePlatform = childNamePlatform;
    }

    public long getChildIdFamily() {
        return childIdFamily;
    }

    public void setChildIdFamily(long childIdFamily) {
        this.childIdFamily = childIdFamily;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * Returns the raw int despite the is prefix, so callers compare it to a number instead of
     * testing it as a boolean.
     */
    public int isDelegate() {
        return delegate;
    }

    public void setDelegate(int delegate) {
        this.delegate = delegate;
    }

    public String getMaskUserName() {
        return maskUserName;
    }

    public void setMaskUserName(String maskUserName) {
        this.maskUserName = maskUserName;
    }
}
