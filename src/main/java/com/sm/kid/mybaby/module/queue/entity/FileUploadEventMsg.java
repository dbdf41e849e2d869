/*
 * Event posted on EventBus to report the upload queue's state, filled by
 * LeaveUploadParserImp.buildEventMsg from a snapshot of the queue.
 */
package com.sm.kid.mybaby.module.queue.entity;

import com.sm.kid.mybaby.common.entity.BaseEventMsg;

import java.util.List;

public class FileUploadEventMsg extends BaseEventMsg {

    /**
     * 成长册添加信息任务总数
     */
     private  int growthCount;
    /**
     * 成长相册照片数
     */
    private int growthAlbumCount;
    /**
     * 班级圈信息任务数
     */
    private int classCircleCount;

    /**
     * Shallow copy of the queue at the time the message was built, or null when the queue was
     * empty.
     */
    private List<PrepareUploadFile> data;
    public int getGrowthCount() {
        return growthCount;
    }

    public void setGrowthCount(int growthCount) {
        this.growthCount = growthCount;
    }

    public int getGrowthAlbumCount() {
        return growthAlbumCount;
    }

    public void setGrowthAlbumCount(int growthAlbumCount) {
        this.growthAlbumCount = growthAlbumCount;
    }

    public int getClassCircleCount() {
        return classCircleCount;
    }

    public void setClassCircleCount(int classCircleCount) {
        this.classCircleCount = classCircleCount;
    }

    public List<PrepareUploadFile> getData() {
        return data;
    }

    public void setData(List<PrepareUploadFile> data) {
        this.data = data;
    }

    /**
     * Number of queued jobs of any request type, so it can exceed growthCount plus
     * classCircleCount.
     */
    private int taskCount;

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }
}
