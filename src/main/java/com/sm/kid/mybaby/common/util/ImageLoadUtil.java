package com.sm.kid.mybaby.common.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sm.kid.mybaby.R;

/**
 * Display options of the image loader, one set per kind of picture. Each differs in the images shown
 * while loading, for an empty url and on failure. All cache in memory and on disk.
 */
public class ImageLoadUtil {

    private static DisplayImageOptions mOptions, mOptions4Baby, mOptions4Parent, mOptions4Potrail, mOptions4Shuttle;

    private static DisplayImageOptions build(int loading, int empty, int fail) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loading) // 加载的时候显示的图片
                .showImageForEmptyUri(empty) // uri为空显示的图片
                .showImageOnFail(fail) // 加载图片失败时，显示的图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 普通图片
     */
    public static DisplayImageOptions getImageOptions() {
        if (mOptions == null) {
            mOptions = build(R.drawable.ic_picture_loading, R.drawable.ic_picture_loadfailed, R.drawable.ic_picture_loadfailed);
        }
        return mOptions;
    }

    /**
     * 宝宝头像
     */
    public static DisplayImageOptions getImageOptions4Baby() {
        if (mOptions4Baby == null) {
            mOptions4Baby = build(R.drawable.img_photo_no_set, R.drawable.img_photo_no_set, R.drawable.img_photo_no_set);
        }
        return mOptions4Baby;
    }

    /**
     * 家长头像
     */
    public static DisplayImageOptions getImageOptions4Parent() {
        if (mOptions4Parent == null) {
            mOptions4Parent = build(R.drawable.potrail, R.drawable.potrail, R.drawable.potrail);
        }
        return mOptions4Parent;
    }

    /**
     * 列表中的头像: nothing is shown while loading, so a recycled row does not flash the default.
     */
    public static DisplayImageOptions getImageOptions4Potrail() {
        if (mOptions4Potrail == null) {
            mOptions4Potrail = build(R.drawable.transparent, R.drawable.potrail, R.drawable.potrail);
        }
        return mOptions4Potrail;
    }

    /**
     * 接送照片
     */
    public static DisplayImageOptions getImageOptions4Shuttle() {
        if (mOptions4Shuttle == null) {
            mOptions4Shuttle = build(R.drawable.ic_picture_loading, R.drawable.img_photo_no_set, R.drawable.ic_picture_loadfailed);
        }
        return mOptions4Shuttle;
    }
}
