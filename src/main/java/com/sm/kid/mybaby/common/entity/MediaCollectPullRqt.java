/*
 * Request for one page of collected records. BaseRequest's constructor fills in the user, token
 * and app version; this class adds the paging and type fields.
 */
package com.sm.kid.mybaby.common.entity;

/**
 * 收藏列表, one page of the given record type ("P" photos, "V" videos).
 */
public class MediaCollectPullRqt extends BaseRequest {

    /**
     * page and pageSize are sent exactly as set; both are 0 if never set.
     */
    private int page;
    private int pageSize;
    private String recordType;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
