/*
 * Lets the user pick one photo and submit it as an entry for the vote whose id arrives in the
 * "voteId" extra. The picked image is held as a local file in mLoadFile. When there is no remote
 * URL yet, a submit first runs upload2QiNiu. Its success callback stores the returned URL in
 * mUploadURL and then calls commit2Server, which posts the vote id and that URL. The two fields
 * together decide which step a submit tap runs, so a URL kept from an earlier upload lets a retry
 * skip the upload.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.task.QiNiuUploadTask;
import com.sm.kid.mybaby.common.ui.TakePicActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.growth.entity.BabyVoteRqt;

import java.io.File;

public class BabyVoteCreateActivity extends TakePicActivity {
    private ImageView imgPickup;
    private String mUploadURL;
    private File mLoadFile;
    /**
     * Defaults to 0 when the launching intent carries no "voteId" extra.
     */
    private long voteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_babyvote_create);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        voteId = getIntent().getLongExtra("voteId",0);
        back.setVisibility(View.VISIBLE);
        title.setText("报名参赛");
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("提交");
        imgPickup = (ImageView)findViewById(R.id.imgPickup);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.back){
            finish();
        }else if(v.getId()==R.id.imgPickup){
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what){
                        // picture picked
                        case TAKE_PHOTO_SUCCESS:
                            String path = msg.getData().getString("path");
                            if(!TextUtils.isEmpty(path)){
                                // Picking a new image clears the old URL, so the next submit
                                // uploads this file instead of reusing the previous upload.
                                mLoadFile = new File(path);
                                mUploadURL = null;
                                // The path is prefixed with a file scheme so ImageLoader reads the
                                // preview from local storage.
                                ImageLoader.getInstance().displayImage("file:/" + path,imgPickup, ImageLoadUtil.getImageOptions());
                            }
                            break;
                    }
                    return true;
                }
            });
            getPic(handler, PhotoTargetType.SINGLE);
        }else if(v.getId()==R.id.right_btn){
            // Three cases: with nothing picked yet, a toast is shown; an image that is already
            // uploaded goes straight to the server; otherwise the local file is uploaded first.
            if(mLoadFile==null&&mUploadURL==null){
                DialogUtil.ToastMsg(this,"您还没有选择照片");
            }else if(mUploadURL!=null){
                commit2Server();
            }else{
                upload2QiNiu();
            }
        }
    }

    private void commit2Server() {
        final BabyVoteRqt rqt = new BabyVoteRqt();
        rqt.setVoteId(voteId);
        rqt.setImageUrl(mUploadURL);
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(BabyVoteCreateActivity.this,
                        rqt, "http://platform.kidapp.example/app/family/appVote_joinVoteAjax.jspx",
                        BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // Skips all UI work when the activity is already closing by the time the request
                // returns.
                if (isFinishing()) {
                    return;
                }
                // Only a successful response shows the server message, sets RESULT_OK and closes
                // the screen. A null or failed result leaves mLoadFile and mUploadURL in place, so
                // the user can tap submit again.
                if (result == null) {
                } else if (result.isSuc()){
                    DialogUtil.ToastMsg(BabyVoteCreateActivity.this,result.getMsg());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.setContext(this).executeImmediately();
    }

    private void upload2QiNiu() {
        // The stored name is a fresh UUID ending in ".jpg", so each upload gets its own name.
        new QiNiuUploadTask(this).uploadFile(mLoadFile, UUIDUtil.createUUIDWithSuffix(".jpg"), new QiNiuUploadTask.onUploadFinshListener() {
            @Override
            public void onSuccess(String downURL, long fileSize) {
                mUploadURL = downURL;
                commit2Server();
            }

            @Override
            public void onFailure() {
                // mUploadURL stays null after a failure, so the next submit tap retries the
                // upload.
                DialogUtil.ToastMsg(BabyVoteCreateActivity.this, "您的网络情况不佳");
            }
        });
    }
}
