/*
 * Builds the FileUploadEventMsg that UploadDataService posts after queue changes, and as a side
 * effect saves the queue and cleans up local drafts. It counts story and class-circle jobs and
 * attaches a copy of the queue. When a finished job is given, it removes the matching draft, by
 * primary key, from the lists stored under UploadQueueConfig's REMARK keys. Every call then writes
 * the whole queue under the current user's key, which is what UploadDataService.getWorkTaskData
 * reads back after a restart.
 */
package com.sm.kid.mybaby.module.queue.imp;

import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyPhotoUploadRqt;
import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.growth.entity.StorySaveRqt;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.school.entity.ClassCircleCreateRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;

import java.util.ArrayList;

public class LeaveUploadParserImp implements ILeaveUploadParser {

    @Override
    public FileUploadEventMsg buildEventMsg(ArrayList<PrepareUploadFile> list, PrepareUploadFile finishModel) {
        FileUploadEventMsg msgModel = new FileUploadEventMsg();
        msgModel.setMsgId(3620);
        // An empty queue leaves every count at zero and data null.
        if (list.size() > 0) {
            // The service holds this same lock while changing the queue, so the counts come from
            // one consistent state.
            synchronized (UploadDataService.class) {
                //遍历工作队列
                for (PrepareUploadFile e : list) {
                    if (e.getRequest() instanceof StorySaveRqt) {//成长册
                        // Other request types add only to taskCount.
                        msgModel.setGrowthCount(msgModel.getGrowthCount() + 1);
                    } else if (e.getRequest() instanceof ClassCircleCreateRqt) {//班级圈
                        msgModel.setClassCircleCount(msgModel.getClassCircleCount() + 1);
                    }
                }
                msgModel.setTaskCount(list.size());
            }
            // ArrayList.clone copies the list but not the jobs, so subscribers share
            // PrepareUploadFile objects with the live queue.
            msgModel.setData((ArrayList<PrepareUploadFile>) list.clone());
        }
        // The service passes a model here when a job has finished uploading or was cancelled
        // through stopTask.
        if (finishModel != null) {//上传完全结束
            //班级圈儿,成长册
            if (finishModel.getRequest() instanceof ClassCircleCreateRqt) {
                deleteClassCircle(finishModel.getPrimaryKey());
                deleteBabyStory(finishModel.getPrimaryKey());
            }
            if (finishModel.getRequest() instanceof StorySaveRqt) { //成长册
                if (deleteBabyStory(finishModel.getPrimaryKey())) {
                }
            }
            if (finishModel.getRequest() instanceof BabyPhotoUploadRqt) {//成长相册
                if (deleteBabyStory(finishModel.getPrimaryKey())) {
                }
            }
        }
        // Runs even for an empty list, so once the last job leaves, the saved queue is overwritten
        // with an empty one.
        SharePreferenceUtil.saveObject(MainApp.getInstance(), UploadQueueConfig.GetPREPARE_FILE(UserSingleton.getInstance().getUserId()), list);
        return msgModel;
    }

    /**
     * 删除临时班级圈
     */
    private boolean deleteClassCircle(String primaryKey) {
        // Removes the first stored entry whose article id equals primaryKey and writes the list
        // back; returns false without writing when the list is missing, empty or has no match.
        ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(MainApp.getInstance(),
                UploadQueueConfig.REMARK_CLASSCIRCLE);
        if (listClassCircle != null && listClassCircle.size() > 0) {
            ClassCircleIndex deleteModel = null;
            for (ClassCircleIndex e : listClassCircle) {
                if (e.getArticleId().equals(primaryKey)) {
                    deleteModel = e;
                    break;
                }
            }
            if (deleteModel != null) {
                listClassCircle.remove(deleteModel);
                SharePreferenceUtil.saveObject(MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE, listClassCircle);
                return true;
            }
        }
        return false;
    }

    /**
     * 删除临时宝贝故事
     */
    private boolean deleteBabyStory(String primaryKey) {
        // Same lookup as deleteClassCircle but on stored stories matched by story id; an empty
        // list simply finds no match.
        ArrayList<Story> listStory = (ArrayList<Story>) SharePreferenceUtil.readObject(MainApp.getInstance(),
                UploadQueueConfig.REMARK_BABYSTORY);
        if (listStory != null) {
            Story deleteModel = null;
            for (Story e : listStory) {
                if (e.getStoryId().equals(primaryKey)) {
                    deleteModel = e;
                    break;
                }
            }
            if (deleteModel != null) {
                listStory.remove(deleteModel);
                SharePreferenceUtil.saveObject(MainApp.getInstance(), UploadQueueConfig.REMARK_BABYSTORY, listStory);
                return true;
            }
        }
        return false;
    }


}
