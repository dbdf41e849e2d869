/*
 * Paged query holding an article id plus a page and a page size. It extends BaseRequest and checks
 * nothing, so page and pageSize read 0 when unset and any bounds must come from the receiver.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

/**
 * 获取育儿常识列表请求参数
 */

public class ChildCareRqt extends BaseRequest {


    private long knowId;                //  long	N	育儿常识Id
    private long page;                //  long	N	当前页
    private long pageSize;            //  long	N	当前页条数

    public long getKnowId() {
        return knowId;
    }

    public void setKnowId(long knowId) {
        this.knowId = knowId;
    }

    public long getPage() {
        return page;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
