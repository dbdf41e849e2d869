/*
 * Describes one parenting-knowledge article: an id, a creation date kept as text, a title and
 * subtitle, an image address, a content address and a read count. It is Serializable with a fixed
 * serialVersionUID. It offers only accessors and a toString that prints every field.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

/**
 * 育儿常识实体类
 */

public class ChildCareKnowledgeModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable across builds while
     * field changes stay compatible; changing this number makes such data fail to deserialize.
     */
    private static final long serialVersionUID = 8213296129310166504L;

    private long knowId;                //  int	N	育儿常识Id
    /**
     * createdDate is held as a String, unlike the long dates in the sibling classes, so it is
     * passed on without any parsing.
     */
    private String createdDate;           //  Date    N	创建时间
    private String knowTitle;              //	varchar	N	知识标题
    private String knowSubtitle;           //	varchar	N	知识子标题
    private String knowImageUrl;           //	varchar	N	展示图片url
    private String knowContentUrl;         //	varchar	N	知识信息url
    private long clickCount;        //	int	N	阅读次数

    public void setKnowId(long knowId) {
        this.knowId = knowId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setKnowTitle(String knowTitle) {
        this.knowTitle = knowTitle;
    }

    public void setKnowSubtitle(String knowSubtitle) {
        this.knowSubtitle = knowSubtitle;
    }

    public void setKnowImageUrl(String knowImageUrl) {
        this.knowImageUrl = knowImageUrl;
    }

    public void setKnowContentUrl(String knowContentUrl) {
        this.knowContentUrl = knowContentUrl;
    }

    public void setClickCount(long clickCount) {
        this.clickCount = clickCount;
    }

    public long getKnowId() {
        return knowId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getKnowTitle() {
        return knowTitle;
    }

    public String getKnowSubtitle() {
        return knowSubtitle;
    }

    public String getKnowImageUrl() {
        return knowImageUrl;
    }

    public String getKnowContentUrl() {
        return knowContentUrl;
    }

    public long getClickCount() {
        return clickCount;
    }

    @Override
    public String toString() {
        // Every field is printed. String fields are wrapped in single quotes, and a null one
        // prints as the text null inside them, for example knowTitle='null'. clickCount is quoted
        // too even though it is a number, so a count of 12 appears as clickCount='12'.
        return "ChildCareKnowledgeModel{" +
                "knowId=" + knowId +
                ", createdDate='" + createdDate + '\'' +
                ", knowTitle='" + knowTitle + '\'' +
                ", knowSubtitle='" + knowSubtitle + '\'' +
                ", knowImageUrl='" + knowImageUrl + '\'' +
                ", knowContentUrl='" + knowContentUrl + '\'' +
                ", clickCount='" + clickCount + '\'' +
                '}';
    }
}
