/*
 * Uploads files to Qiniu storage and turns the stored key into a download URL under a fixed host.
 * The upload manager and the token are built fresh for each call from system properties, falling
 * back to the SDK defaults and QiNiuConfig. uploadFileSynchronize blocks the calling thread until
 * the SDK's completion callback fires. The two uploadFile overloads return at once and report
 * through onUploadFinshListener, showing a progress dialog meanwhile when the task was built with
 * a context.
 */
package com.sm.kid.mybaby.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.common.network.HttpExcutor;
import com.sm.kid.mybaby.constant.QiNiuConfig;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class QiNiuUploadTask {


        /**
         * This dialog stays null when the task is built without a context, and every use of it
         * checks for that.
         */
        private  ProgressDialog mProgressDialog;


        /**
         * onSuccess receives the download URL and the local file length in bytes; onFailure
         * carries no detail.
         */
        public interface onUploadFinshListener{
            void onSuccess(String url, long fileSize);
            void onFailure();
        }

        public QiNiuUploadTask(Context context) {


            if (context != null) {
                mProgressDialog = DialogUtil.ProgressDialogMsg(
                        context, "数据处理中，请稍等 。。。");
                mProgressDialog.setMessage("数据加载中");

            }


        }


    /** The upload token: system property kid.qiniu.token when set, else QiNiuConfig.upToken. */
    private static String upToken() {
        return System.getProperty("kid.qiniu.token", QiNiuConfig.upToken);
    }

    /** System property kid.server (as in HttpExcutor) takes the uploads; unset, the SDK's own hosts. */
    private static UploadManager uploadManager() {
        String server = System.getProperty("kid.server");
        if (TextUtils.isEmpty(server)) {
            return new UploadManager();
        }
        ServiceAddress up = new ServiceAddress(server);
        // The SDK's mkfile URL (files over 512 KB) drops the port: every URL goes back to kid.server.
        return new UploadManager(new Configuration.Builder().zone(new Zone(up, up)).urlConverter(new UrlConverter() {
            @Override
            public String convert(String url) {
                return HttpExcutor.serverUrl(url);
            }
        }).build());
    }

    /**
     * The calling thread waits on the latch until the SDK callback runs. It returns the download
     * URL on a 200 status, and null when the file is null or missing, the upload fails, or an
     * exception is thrown.
     */
    public String uploadFileSynchronize(File path, String saveKey){
        if(path!=null && path.exists()){
            final CountDownLatch latch = new CountDownLatch(1);
            // A final holder that the anonymous callback can append to; it stays empty unless the
            // status is 200.
            final StringBuilder stringBuilder=new StringBuilder();
            try {
                UploadManager uploadManager = uploadManager();
                uploadManager.put(path, saveKey, upToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.statusCode == 200) {
                            stringBuilder.append("http://childmanager.example/"+key);
                        }
                        // The latch is released on every status, so the waiting thread resumes
                        // even after a failed upload.
                        latch.countDown();
                    }
                }, null);
                latch.await();

            } catch (Exception e) {
                e.printStackTrace();
                // Releases the latch if put or await threw; counting down a latch already at zero
                // has no effect.
                latch.countDown();
            }

            // An empty builder means failure and becomes null rather than an empty string.
            return stringBuilder.length()>0?stringBuilder.toString():null;
        }
        return null;

    }

        /**
         * Asynchronous upload by path. The size reported to onSuccess is read from the file when
         * the callback runs, after the upload.
         */
        public void uploadFile(final String path, String saveKey, final onUploadFinshListener listener)  {


            // The isShowing check keeps overlapping uploads from showing the shared dialog again;
            // the first completion dismisses it for all of them.
            if(mProgressDialog != null && !mProgressDialog.isShowing()){
                mProgressDialog.show();
            }

            UploadManager uploadManager = uploadManager();
            uploadManager.put(path, saveKey, upToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    try {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        if (listener != null) {
                            // Any status other than 200 goes to onFailure. On 200 the URL is the
                            // fixed host followed by the key the SDK returns.
                            if (info.statusCode != 200) {
                                listener.onFailure();
                            } else {
                                String downURL = "http://childmanager.example/" + key;
                                listener.onSuccess(downURL, new File(path).length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            },null);
        }
    /**
     * Same flow as the path overload, but it takes a File; file.length() is read after the upload
     * for onSuccess.
     */
    public void uploadFile(final File file, String saveKey, final onUploadFinshListener listener)  {


        if(mProgressDialog != null && !mProgressDialog.isShowing()){
            mProgressDialog.show();
        }

        UploadManager uploadManager = uploadManager();
        uploadManager.put(file, saveKey, upToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    if (listener != null) {
                        if (info.statusCode != 200) {
                            listener.onFailure();
                        } else {
                            String downURL = "http://childmanager.example/" + key;
                            listener.onSuccess(downURL, file.length());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        },null);
    }


}
