/*
 * Builds the storage keys used by the upload queue out of class simple names. Renaming any of the
 * classes involved changes the keys.
 */
package com.sm.kid.mybaby.module.queue.constant;

import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;

public class UploadQueueConfig {
    /**
     * Gives one key per user: userId 42 yields "UploadQueueConfigPrepareUploadFile_42".
     */
    public static String GetPREPARE_FILE(final long userId){
        return  UploadQueueConfig.class.getSimpleName()+PrepareUploadFile.class.getSimpleName()+"_"+userId;
    }


    public static final String REMARK_CLASSCIRCLE=UploadQueueConfig.class.getSimpleName()+ClassCircleIndex.class.getSimpleName();
    public static final String REMARK_BABYSTORY=UploadQueueConfig.class.getSimpleName()+Story.class.getSimpleName();


}
