/*
 * Receives a broadcast and, on a background thread, waits for the optional delay given in the
 * "delayTime" extra before calling UploadDataService.getInstance(). The static launcher can also
 * be called directly with any delay.
 */
package com.sm.kid.mybaby.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sm.kid.mybaby.module.queue.service.UploadDataService;


public class AutoBootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        long delayTime = intent.getLongExtra("delayTime", 0);
        launchForegroundService(context, delayTime);
    }



    public static void launchForegroundService(final Context context,final long delayTime) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the class object makes concurrent launches run one after another, so
                // each delay and getInstance call finishes before the next thread starts its own.
                synchronized (AutoBootReceiver.class) {

                    if (delayTime > 0) {
                        try {
                            Thread.sleep(delayTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    UploadDataService.getInstance();
                }
            }
        }).start();
    }
}
