/*
 * Write-only request describing this device for push binding: system type and version, app type,
 * device id and name, and the push token, plus the BaseRequest user fields.
 */
package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * Binds this device's push token to the user (userId/userName from BaseRequest).
 */
public class BindPushServicetReq extends BaseRequest {
    private String osType;
    private String osVersion;
    private String appType;
    private String deviceId;
    private String deviceName;
    /**
     * All six fields are plain strings with no defaults, so any field that is not set stays null.
     */
    private String deviceToken;

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
