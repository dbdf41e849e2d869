/*
 * Sends the device's push registration to the server. bindService builds a BindPushServicetReq
 * from the current user, the telephony device id, the model and the OS release, then posts it to
 * the bindPushService endpoint on a background task. With isBind true the request carries the
 * token from XGPushConfig; with false the token is empty.
 */
package com.sm.kid.mybaby.common.service;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.BindPushServicetReq;
import com.tencent.android.tpush.XGPushConfig;


public class XGBindService {


    public static void bindService(final Context context,final boolean isBind) {



        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final BindPushServicetReq bindPushServicetReq=new BindPushServicetReq();
        bindPushServicetReq.setUserId(UserSingleton.getInstance().getUserId());
        bindPushServicetReq.setOsType("A");
        bindPushServicetReq.setAppType("R");

        bindPushServicetReq.setDeviceId(tm.getDeviceId());
        bindPushServicetReq.setDeviceName(Build.MODEL);
        if(isBind){
            bindPushServicetReq.setDeviceToken(XGPushConfig.getToken(context));
        }else{
            // The token is the only field that differs between binding and unbinding; every other
            // field is filled the same way.
            bindPushServicetReq.setDeviceToken("");
        }

        bindPushServicetReq.setOsVersion(Build.VERSION.RELEASE);
        bindPushServicetReq.setUserName(UserSingleton.getInstance().getUserName());

        // No context is set on this task, so no progress dialog is shown, and onPostExecute only
        // calls the base method, ignoring the response.
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... params) {
                String bindServictUrl = "https://appservice.example/kid4/user/bindPushService";
                return HttpCommand.genericMethod(context, bindPushServicetReq, bindServictUrl, BaseResponse.class);

            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);

            }
        }.executeImmediately();


    }
}
