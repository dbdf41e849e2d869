/*
 * Builds one set of share params with both the QQ fields and the WeChat fields and hands them to
 * the share SDK platform looked up by name. shareInfo either shares at once or first shows a
 * chooser dialog; share then attaches a listener to the platform before sharing. On completion the
 * listener calls addScore only when a bonus type is set. addScore sends the request from a new
 * thread. Failures are reported as a toast, and cancels are ignored.
 */
package com.sm.kid.mybaby.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.Opt4AddScoreRqt;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.factory.UserSingleton;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 分享 a web page (title, text, optional image, link) through the share SDK. Without a platform the
 * user picks one first. When the share completes and carries a bonus type, the bonus is credited on
 * the server.
 */
public class ShareInfoUtil {

    private static final String URL_ADD_SCORE = "https://appservice.kidcampus.example/kid4/bonusPoint/addScore";

    /**
     * Parallel arrays: the index of the tapped label picks the name at the same index, so item 1
     * gives QQ.NAME.
     */
    private static final String[] PLATFORM_LABELS = {"微信好友", "QQ好友"};
    private static final String[] PLATFORM_NAMES = {Wechat.NAME, QQ.NAME};

    public static void shareInfo(Context context, String title, String text, String imageUrl, String url) {
        // No platform and no bonus type, so the chooser is shown and no points are added.
        shareInfo(context, title, text, imageUrl, url, null, null);
    }

    /**
     * platform is a platform NAME such as QQ.NAME, or null to let the user choose. bonusType may be
     * null.
     */
    public static void shareInfo(final Context context, final String title, final String text, final String imageUrl,
                                 final String url, String platform, final String bonusType) {
        // A given platform skips the chooser entirely.
        if (platform != null) {
            share(context, platform, title, text, imageUrl, url, bonusType);
            return;
        }
        // Cancel only closes the dialog; nothing is shared.
        new AlertDialog.Builder(context).setTitle("分享到").setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(context, PLATFORM_NAMES[which], title, text, imageUrl, url, bonusType);
            }
        }).setNegativeButton("取消", null).show();
    }

    private static void share(final Context context, String platform, String title, String text, String imageUrl,
                              String url, final String bonusType) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url); // QQ
        sp.setText(text);
        sp.setUrl(url); // 微信
        // The image is left unset for a null or empty url.
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        }
        // platform must be a name the SDK knows.
        Platform plat = ShareSDK.getPlatform(platform);
        // Set on each share, replacing the listener left by any earlier share on this platform.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // A null or empty bonus type ends a completed share with no request.
                if (!TextUtils.isEmpty(bonusType)) {
                    addScore(context, bonusType);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
                // Posted to the main looper so the toast is shown from the UI thread whichever
                // thread delivers the error.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.ToastMsg(context, "分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        plat.share(sp);
    }

    /**
     * 分享加分. HttpCommand shows the points won.
     */
    private static void addScore(final Context context, String bonusType) {
        // Class and platform ids are read from the user singleton when the share completes, not
        // when it starts.
        final Opt4AddScoreRqt rqt = new Opt4AddScoreRqt();
        rqt.setClassId(UserSingleton.getInstance().getClassId());
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setBonusType(bonusType);
        // genericMethod blocks on the network, so it runs on its own thread; its response is not
        // read here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpCommand.genericMethod(context, rqt, URL_ADD_SCORE, BaseResponse.class);
            }
        }).start();
    }
}
