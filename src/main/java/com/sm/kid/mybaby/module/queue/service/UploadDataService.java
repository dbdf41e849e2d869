/*
 * Android Service that uploads queued jobs one at a time and keeps the queue across restarts. The
 * queue is a static list loaded lazily for the current user. enQueue, deQueue and stopTask change
 * it under the UploadDataService.class lock, then post status through LeaveUploadParserImp, which
 * also saves it. updateTaskArrange starts the head job whenever isUploadWork is clear, and
 * onSuccessLoader, the completion callback, clears that flag before dequeuing so the next job
 * starts. Callers reach the service through getInstance, which starts it in the background on
 * demand.
 */
package com.sm.kid.mybaby.module.queue.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sm.kid.common.util.ServiceUtil;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.queue.entity.FieldFilePathUnit;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.imp.ILeaveUploadParser;
import com.sm.kid.mybaby.module.queue.imp.ILeaveUploadStatusLisenter;
import com.sm.kid.mybaby.module.queue.imp.LeaveUploadParserImp;
import com.sm.kid.mybaby.module.queue.task.UploadTask;
import com.sm.kid.mybaby.module.queue.util.Field5FileUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UploadDataService extends Service implements ILeaveUploadStatusLisenter {
    private static UploadDataService mInstance;
    private static Object mLockInstance = new Object();
    /**
     * Static so it outlives the service object; null makes the next getWorkTaskData call reload it
     * from storage.
     */
    private static ArrayList<PrepareUploadFile> mWorkTask = null;
    private UploadTask mCurTask;
    private boolean isUploadWork = false;
    private ILeaveUploadParser mTypeParser;

    public static UploadDataService getInstance() {
        // A user id of 0 stops a running instance, which also clears the cached queue, and returns
        // null.
        if (UserSingleton.getInstance().getUserId() == 0) {
            if (mInstance != null) {
                mInstance.stopService();
            }
            return null;
        } else {
            final Context context = MainApp.getInstance();
            if (mInstance == null) {
                // The start runs on a background thread after a 2 second wait while holding
                // mLockInstance, so overlapping calls run one after another. Each call rechecks
                // mInstance and asks ServiceUtil whether the service already runs, so an existing
                // service is not started again.
                new Thread(new Runnable() {
                    public void run() {
                        synchronized (mLockInstance) {
                            try {
                                Thread.sleep(2000L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mInstance == null) {
                                boolean isRunning = ServiceUtil.isServiceRunning(
                                        context, UploadDataService.class.getName());
                                if (!isRunning) {
                                    try {
                                        context.startService(new Intent(context,
                                                UploadDataService.class));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }).start();
            }

            // Returns the instance as it is now, which stays null until onCreate has run, so a
            // caller right after login gets null.
            return mInstance;
        }
    }

    /**
     * Interrupts the running task, stops the service through the Context, and drops both statics
     * so getInstance and getWorkTaskData start fresh.
     */
    public void stopService() {
        if (mCurTask != null) {
            mCurTask.interrupt();
            mCurTask = null;
        }
        if (mInstance != null) {
            mInstance.stopService(new Intent(MainApp.getInstance(),UploadDataService.class));
            mInstance = null;
        }

        mWorkTask = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mTypeParser=new LeaveUploadParserImp();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start of the service reloads the queue and restarts its head job; startTask
        // interrupts any task already running first.
        synchronized (UploadDataService.class) {
            getWorkTaskData();
            if (getWorkTaskData().size() > 0) {
                sendUploadStatus();
                startTask(getWorkTaskData().get(0));
                isUploadWork = true;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 任务队列
     */

    public void enQueue(PrepareUploadFile model) {
        synchronized (UploadDataService.class) {
            // The job is added before its counts are filled in, but sendUploadStatus saves the
            // queue only afterwards, so the stored copy includes them.
            getWorkTaskData().add(model);

            List<FieldFilePathUnit> listFiles = Field5FileUtil.findPrepareUploadField(model.getRequest());
            model.setSubtaskCount(listFiles.size());
            if (listFiles.size() > 0) {
                for (FieldFilePathUnit e : listFiles) {
                    // No break: when several image files match, the last one becomes the cover.
                    if (e.getLocalFileURL().contains(FileNameConfig.FILE_IMAGE_PATH)) {
                        model.setCoverUrl("file://" + e.getLocalFileURL());
                    }
                }
            }

            sendUploadStatus();
            updateTaskArrange();
        }
    }

    public void deQueue(PrepareUploadFile model) {
        synchronized (UploadDataService.class) {
            // remove matches by equals, which PrepareUploadFile does not override, so a separate
            // copy, such as a deserialized one, falls back to the primary-key search; only the
            // first match is removed.
            if (!getWorkTaskData().remove(model)) {
                PrepareUploadFile deleteModel = null;
                for (PrepareUploadFile e : getWorkTaskData()) {
                    if (e.getPrimaryKey().equals(model.getPrimaryKey())) {
                        deleteModel = e;
                        break;
                    }
                }
                if (deleteModel != null) {
                    getWorkTaskData().remove(deleteModel);
                }
            }
            // Leaves isUploadWork and the running task alone; stopTask and onSuccessLoader handle
            // those.
            sendUploadStatus();
            updateTaskArrange();
        }
    }


    /**
     * isUploadWork stays true until onSuccessLoader, or stopTask emptying the queue, clears it, so
     * this starts at most one task.
     */
    private void updateTaskArrange() {
        if (getWorkTaskData().size() > 0 && !isUploadWork) {
            startTask(getWorkTaskData().get(0));
            isUploadWork = true;
        }
    }

    private void startTask(PrepareUploadFile model) {
        if (mCurTask != null) {
            mCurTask.interrupt();
        }
        mCurTask = new UploadTask(model, this);
        mCurTask.execute();
    }

    public void stopTask(PrepareUploadFile model) {
        synchronized (UploadDataService.class) {
            // Example: queue [A, B, C] with A running; stopping A gives index 0, so A's task is
            // interrupted and B is started here, because deQueue leaves it idle while isUploadWork
            // is still true. Stopping C instead gives index 2, and A keeps running.
            int index = -1, n = 0;
            for (; n < getWorkTaskData().size(); n++) {
                PrepareUploadFile e = getWorkTaskData().get(n);
                if (e.getPrimaryKey().equals(model.getPrimaryKey())) {
                    index = n;
                    break;
                }
            }

            if (index == 0 && mCurTask != null) {
                mCurTask.interrupt();
            }
            deQueue(model);

            if (index == 0 && getWorkTaskData().size() > 0) {
                startTask(getWorkTaskData().get(0));
            }
            // With jobs left, the flag stays set for the task still running; only an empty queue
            // lets the next enQueue start work.
            if (getWorkTaskData().size() == 0) {
                isUploadWork = false;
            }
        }
        //构造业务消息
        BaseEventMsg msgModel = mTypeParser.buildEventMsg(getWorkTaskData(),model);
        EventBus.getDefault().post(msgModel);
    }

    @Override
    public void sendUploadStatus() {
        // A null finished model removes no draft, though the queue is still saved.
        BaseEventMsg msgModel =  mTypeParser.buildEventMsg(getWorkTaskData(),null);
        EventBus.getDefault().post(msgModel);
    }

    @Override
    public void onSuccessLoader(PrepareUploadFile model) {
        // Must be cleared before deQueue so that deQueue's updateTaskArrange starts the next head
        // job.
        isUploadWork = false;
        deQueue(model);
        BaseEventMsg msgModel =  mTypeParser.buildEventMsg(getWorkTaskData(),model);
        EventBus.getDefault().post(msgModel);
        //发送更新消息
        BaseEventMsg msgRefreshData=new BaseEventMsg();
        msgRefreshData.setMsgId(3619);
        EventBus.getDefault().post(msgRefreshData);
    }

    /**
     * 工作队列缓存
     */

    private static ArrayList<PrepareUploadFile> getWorkTaskData() {
        if (mWorkTask == null) {
            // Reads the queue saved under the current user's key and keeps only jobs whose request
            // user id matches, giving each the current token.
            ArrayList<PrepareUploadFile> data = (ArrayList<PrepareUploadFile>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.GetPREPARE_FILE(UserSingleton.getInstance().getUserId()));
            mWorkTask = new ArrayList<>();
            if (data != null) {
                for (PrepareUploadFile e : data) {
                    if (e.getRequest().getUserId() == UserSingleton.getInstance().getUserId()) {
                        e.getRequest().setToken(UserSingleton.getInstance().getToken());
                        mWorkTask.add(e);
                    }
                }
            }
        }
        if (mWorkTask == null) {
            mWorkTask = new ArrayList<>();
        }
        return mWorkTask;
    }

    /**
     * 返回工作队列的副本
     */
    public static ArrayList<PrepareUploadFile> queryWorkTaskData() {
        synchronized (UploadDataService.class) {
            // Shallow copy taken under the lock: the list is separate, but the job objects are the
            // live ones.
            return (ArrayList<PrepareUploadFile>) getWorkTaskData().clone();
        }
    }
}
