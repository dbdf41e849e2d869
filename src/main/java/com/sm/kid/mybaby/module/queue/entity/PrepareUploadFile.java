/*
 * One queued upload job: the request to send, its HTTP method and URL, a primary key naming the
 * post it belongs to, subtask counts and a cover image path. Jobs are Serializable because the
 * whole queue is saved through SharePreferenceUtil and read back when UploadDataService loads it.
 */
package com.sm.kid.mybaby.module.queue.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.network.HttpExcutor;

import java.io.Serializable;

public class PrepareUploadFile implements Serializable {

    /**
     * Kept fixed so Java serialization does not reject queues saved before a change to this class
     * on a version mismatch.
     */
    private static final long serialVersionUID = -7195014609722179309L;
    private BaseRequest request;

    private long taskCreateTime;

    private HttpExcutor.MethodType methodType;

    private String url;
    /**
     * 主任务，班级圈id 成长相册id
     */
    private String primaryKey;
    /**
     * Set by enQueue to the number of file fields found in the request.
     */
    private int subtaskCount;//子任务数量
    private int subtaskCountDone;

    private String coverUrl;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public long getTaskCreateTime() {
        return taskCreateTime;
    }

    public void setTaskCreateTime(long taskCreateTime) {
        this.taskCreateTime = taskCreateTime;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public HttpExcutor.MethodType getMethodType() {
        return methodType;
    }

    public void setMethodType(HttpExcutor.MethodType methodType) {
        this.methodType = methodType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSubtaskCount() {
        return subtaskCount;
    }

    public void setSubtaskCount(int subtaskCount) {
        this.subtaskCount = subtaskCount;
    }

    public int getSubtaskCountDone() {
        return subtaskCountDone;
    }

    public void setSubtaskCountDone(int subtaskCountDone) {
        this.subtaskCountDone = subtaskCountDone;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
