/*
 * Sends a request object as JSON and turns the reply into a typed object, with user-facing side
 * effects. genericMethod posts through HttpExcutor when online and falls back to readCache when
 * offline; both use the same cache key built from URL and request JSON. When the reply is a
 * BaseResponse, its flag, message and point count drive toasts and, for flags 1005 and 1006, a
 * forced re-login dialog.
 */
package com.sm.kid.mybaby.common.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.NetworkUtil;
import com.sm.kid.common.util.log.LogUtil;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.service.XGBindService;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.constant.CacheDataConfig;
import com.sm.kid.mybaby.factory.CacheDBSington;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;

public final class HttpCommand {
    private static final String TAG = "API_Teacher";

    /**
     * Returns null on a null request, an empty URL or any exception; offline it returns the cached
     * reply directly, skipping the flag handling below, and shows a poor-network toast.
     */
    public static <T> T genericMethod(Context ctx, BaseRequest request, String url, Class<T> rspClz) {
        T rspObj = null;
        if (request == null || TextUtils.isEmpty(url)) {
            return rspObj;
        }

        try {
            String json = GsonUtil.getGsonInstance().toJson(request);
            LogUtil.i(TAG, String.format("------%s----- %s", url, json));
            if (NetworkUtil.isConnected(MainApp.getInstance())) {
                HttpExcutor excutor = new HttpExcutor();
                rspObj = excutor.postData(url, json, rspClz, HttpExcutor.ContentType.JSON, HttpExcutor.MethodType.POST);
            } else {
                // 读缓存
                rspObj = readCache(request, url, rspClz);
                toast2UI(ctx, "当前网络状态不佳");
                return rspObj;
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "TimeoutException:-->" + e.toString());
            toast2UI(ctx, "当前网络状态不佳");
            return rspObj;
        }

        // Flags other than 1005 and 1006 toast the server message; a positive point count then
        // shows a reward toast, which replaces that text in the shared Toast.
        if (rspObj != null && rspObj instanceof BaseResponse) {
            BaseResponse rsp = (BaseResponse) rspObj;

            if (rsp.getFlag() != 1005 && rsp.getFlag() != 1006) {
                toast2UI(ctx, rsp.getMsg());
            }

            if (rsp.getPoint() > 0) {
                String msg = String.format("恭喜你，奖励%d分!", rsp.getPoint());
                toast2UI(ctx, msg);
            }

            if (rsp.getFlag() == 99 && ctx != null && ctx instanceof Activity) {
                updateVersion((Activity) ctx, rsp);
            }
            if (rsp.getFlag() == 1005 || rsp.getFlag() == 1006) {
                // Without a context, the main activity is used if alive, so the re-login dialog
                // still appears for calls made without an Activity.
                if (ctx == null) {
                    Activity curAct = MainAppActivity.getInstance();
                    if (curAct != null && !curAct.isFinishing()) {
                        ctx = curAct;
                    }
                }
                if (ctx != null && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                    loginedByOther((Activity) ctx, rsp);
                }
            }
        }
        return rspObj;
    }

    private static Toast toast = null;

    /**
     * Only Activity contexts get a toast, since it is posted with runOnUiThread; the finishing
     * check sits inside the Runnable because the activity may close first. One static Toast, built
     * on the application context, is reused so each message replaces the last.
     */
    private static void toast2UI(final Context ctx, final String msg) {
        if (ctx != null && ctx instanceof Activity && !TextUtils.isEmpty(msg)) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!((Activity) ctx).isFinishing()) {
                        if (toast == null) {
                            toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_LONG);
                        } else {
                            toast.setText(msg);
                        }
                        toast.show();
                    }
                }
            });
        }
    }

    public static <T> T readCache(BaseRequest request, String url, Class<T> clz) {
        T rspObj = null;
        if (request == null || TextUtils.isEmpty(url)) {
            return rspObj;
        }
        String json = GsonUtil.getGsonInstance().toJson(request);
        // Only URLs listed in CacheDataConfig are looked up, under the key HttpExcutor saves with,
        // so only an identical request to the same URL hits; an empty stored string gives null.
        if (CacheDataConfig.isContainsAPI(url)) {
            String rqtKey = CacheDataConfig.keyConstruct(url, json);
            String strRsp = CacheDBSington.getInstance().loadData(rqtKey);
            if (!TextUtils.isEmpty(strRsp)) {
                rspObj = GsonUtil.getGsonInstance().fromJson(strRsp, clz);
            }
        }
        return rspObj;
    }

    private static void updateVersion(final Activity ctx, final BaseResponse rsp) {
    }

    private static void loginedByOther(final Activity ctx, final BaseResponse rsp) {
        // The dialog cannot be cancelled, so the re-login button is the only way out.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.AlertDialogMsg(ctx).setTitle(rsp.getMsg()).setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stops uploads and unregisters the account, then resets the user to an
                        // empty UserInfo and logs out before opening login and finishing the main
                        // activity.
                        if (UploadDataService.getInstance() != null) {
                            UploadDataService.getInstance().stopService();
                        }
                        MainApp.getInstance().unregisterAccountFromUmeng();
                        XGBindService.bindService(ctx, false);

                        UserSingleton.setInstance(new UserInfo());
                        MainApp.getInstance().logout(null);
                        ctx.startActivity(new Intent(ctx, LoginActivity.class));

                        Activity mainAct = MainAppActivity.getInstance();
                        if (mainAct != null && !mainAct.isFinishing()) {
                            mainAct.finish();
                        }
                    }
                }).setCancelable(false).create().show();
            }
        });

    }

}
