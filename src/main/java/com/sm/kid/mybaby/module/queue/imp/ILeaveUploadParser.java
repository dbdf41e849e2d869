/*
 * Turns a snapshot of the upload queue, plus an optional job that just finished, into an event
 * message.
 */
package com.sm.kid.mybaby.module.queue.imp;

import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;

import java.util.ArrayList;

/**
 * 业务上传状态接口
 */
public interface ILeaveUploadParser {
    public BaseEventMsg buildEventMsg(ArrayList<PrepareUploadFile> list, PrepareUploadFile fileCompleted);
}
