package com.sm.kid.mybaby.common.entity;

import java.io.Serializable;

/**
 * 分享结果: the page to share and the bonus type credited once the share is done (may be empty).
 */
public class OptShare implements Serializable {

    private static final long serialVersionUID = -2380718316532969744L;

    private String url;
    private String bonusType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBonusType() {
        return bonusType;
    }

    public void setBonusType(String bonusType) {
        this.bonusType = bonusType;
    }
}
