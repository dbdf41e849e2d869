/*
 * Database row, through LitePal's DataSupport, that stores a response string under a request key
 * together with its creation time.
 */
package com.sm.kid.mybaby.module.home.entity;

import org.litepal.crud.DataSupport;

public class CacheDBEntity extends DataSupport {
    /**
     * LitePal maps fields to columns, so renaming these fields changes the stored table.
     */
    private String RqtKey;
    private String RspData;
    private long createTime;

    public String getRqtKey() {
        return RqtKey;
    }

    public void setRqtKey(String rqtKey) {
        RqtKey = rqtKey;
    }

    public String getRspData() {
        return RspData;
    }

    public void setRspData(String rspData) {
        RspData = rspData;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
