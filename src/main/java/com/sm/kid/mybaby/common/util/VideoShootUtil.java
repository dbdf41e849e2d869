package com.sm.kid.mybaby.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.constant.FileNameConfig;

import java.io.File;

/**
 * 小视频录制 with the device's video recorder. The video goes to a new .mp4 under
 * FileNameConfig.FILE_VIDEO_PATH; the calling activity gets it back in onActivityResult with
 * REQUEST_SHORT_VIDEO, the file named by the result's data (read through the recorder SDK's
 * EditorResult).
 */
public class VideoShootUtil {

    public static final int REQUEST_SHORT_VIDEO = 165;

    /**
     * 最长录制秒数
     */
    private static final int MAX_DURATION = 10;

    public static void shortVideoCapture(Context context) {
        new File(FileNameConfig.FILE_VIDEO_PATH).mkdirs();
        File videoFile = new File(FileNameConfig.FILE_VIDEO_PATH + UUIDUtil.createUUID() + ".mp4");

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        ((Activity) context).startActivityForResult(intent, REQUEST_SHORT_VIDEO);
    }
}
