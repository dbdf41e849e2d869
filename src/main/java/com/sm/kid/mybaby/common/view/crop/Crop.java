package com.sm.kid.mybaby.common.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builder that opens CropImageActivity for a picture. The result comes back to the activity's
 * onActivityResult with REQUEST_CROP; getOutput gives the cropped file.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;
    /** Result when the picture can't be read or written; the callers' handleCrop shows 图片剪切失败. */
    public static final int RESULT_ERROR = 404;
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    private final Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    public Crop output(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public Crop asSquare() {
        cropIntent.putExtra(EXTRA_ASPECT_X, 1);
        cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
