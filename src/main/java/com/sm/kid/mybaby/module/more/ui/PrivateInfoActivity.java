/*
 * Shows and edits the signed-in user's portrait, nickname and mobile number. loadData fills the
 * screen from the getUserInfo service. The right button switches from edit mode to save mode,
 * which unlocks the nickname field and lets a tap on the portrait pick a picture, crop it square
 * and keep its local path. commit writes the edits into the loaded model, uploads any cropped
 * picture first and then posts saveUserInfo. On success it copies the nickname and portrait into
 * UserSingleton, posts event 229 and closes the screen. The mobile field is shown but never
 * enabled.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.ImageUtil;
import com.sm.kid.common.util.StringVerifyUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.task.QiNiuUploadTask;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.ui.TakePicActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.view.crop.Crop;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.more.entity.UserPrivateInfo;
import com.sm.kid.mybaby.module.more.entity.UserPrivateInfoRes;

import de.greenrobot.event.EventBus;

import java.io.File;

public class PrivateInfoActivity extends TakePicActivity
{
    private ImageView imgHeader;
    private EditText txtNickname, txtMobile;

    /**
     * Set to an empty placeholder in initView and replaced only by a successful load. commit edits
     * its data object in place, so it must not be null when save is pressed.
     */
    private UserPrivateInfoRes mModel = null;
    /**
     * Remote portrait URL last read by updateUI. commit sends it unchanged when no new picture was
     * cropped.
     */
    private String strImgHeader = null;
    /**
     * Path of the cropped local picture, set by handleCrop. When it is non-empty, commit uploads
     * it before saving.
     */
    private String strLocalImgHeader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_privateinfo);
        super.onCreate(savedInstanceState);

        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
        loadData();
    }

    @Override
    public void initView()
    {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText("个人信息");
        right_btn.setText("编辑");
        right_btn.setVisibility(View.VISIBLE);

        imgHeader = (ImageView) findViewById(R.id.imgHeader);
        txtNickname = (EditText) findViewById(R.id.txtNickname);
        txtMobile = (EditText) findViewById(R.id.txtMobile);
        txtNickname.setEnabled(false);
        txtMobile.setEnabled(false);

        // The empty UserPrivateInfo lets commit run even if loadData never succeeds.
        mModel = new UserPrivateInfoRes();
        mModel.setData(new UserPrivateInfo());
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == R.id.back)
        {
            finish();
        } else if (v.getId() == R.id.right_btn)
        {
            // The button text doubles as the mode flag. In edit mode a tap enables the nickname
            // field and relabels the button to save. In save mode the trimmed nickname must pass
            // isPersonName before commit runs; otherwise nothing is sent.
            if ("编辑".equals(right_btn.getText().toString()))
            {
                txtNickname.setEnabled(true);
                right_btn.setText("保存");
            } else if (StringVerifyUtil.isPersonName(this, txtNickname.getText().toString().trim()))
                commit();
        } else if (v.getId() == R.id.imgHeader)
        {
            // The portrait can only be changed while in save mode.
            if ("保存".equals(right_btn.getText().toString()))
            {
                Handler handler = new Handler(new Handler.Callback()
                {
                    @Override
                    public boolean handleMessage(Message msg)
                    {
                        switch (msg.what)
                        {
                            // The picked bitmap, held in the inherited field, is written to a new
                            // UUID-named file so the crop screen has a file Uri to read. Other
                            // message codes are ignored but still reported as handled by returning
                            // true.
                            case TAKE_PHOTO_SUCCESS:

                                File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
                                BitmapUtil.saveBitmap(bitmap, file);
                                beginCrop(Uri.fromFile(file));
                                break;
                        }
                        return true;
                    }
                });

                getPic(handler, PhotoTargetType.PERSON);
            }
        }
    }

    private void updateUI(UserPrivateInfo model)
    {
        // strImgHeader follows whatever URL the model holds, so after a successful save it becomes
        // the uploaded URL.
        strImgHeader = model.getPortraitUrl();
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()), imgHeader, ImageLoadUtil.getImageOptions4Potrail());
        txtNickname.setText(model.getNickName());
        txtMobile.setText(model.getMobile());
    }

    private void loadData()
    {
        new AsyncTaskWithProgressT<UserPrivateInfoRes>()
        {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected UserPrivateInfoRes doInBackground(Void... params)
            {
                BaseRequest param = new BaseRequest();
                return HttpCommand.genericMethod(PrivateInfoActivity.this, param, "https://appservice.kidapp.example/kid4/user/getUserInfo", UserPrivateInfoRes.class);
            }

            @Override
            protected void onPostExecute(UserPrivateInfoRes result)
            {
                super.onPostExecute(result);

                // UI work is skipped while the screen is closing. A failed or empty response keeps
                // the placeholder model and leaves the fields blank.
                if (!PrivateInfoActivity.this.isFinishing())
                {
                    if (result != null && result.isSuc() && result.getData() != null)
                    {
                        mModel = result;
                        updateUI(mModel.getData());
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    private void commit()
    {
        // param is the same object mModel holds, so these edits stay in the model even if the save
        // fails.
        final UserPrivateInfo param = mModel.getData();
        param.setPortraitUrl(strImgHeader);
        param.setNickName(txtNickname.getText().toString());
        param.setMobile(txtMobile.getText().toString());
        new AsyncTaskWithProgressT<BaseResponse>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params)
            {
                BaseResponse response = null;
                // With a cropped picture, the image is decoded, shrunk by imageHeaderZoom, saved
                // to a new file and uploaded synchronously. If the file is missing or the upload
                // returns no URL, the method returns null: saveUserInfo is never called and
                // onPostExecute does nothing.
                if (!TextUtils.isEmpty(strLocalImgHeader))
                {
                    bitmap = BitmapFactory.decodeFile(strLocalImgHeader);
                    bitmap = ImageUtil.imageHeaderZoom(bitmap);
                    File uploadFile = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
                    BitmapUtil.saveBitmap(bitmap, uploadFile);

                    if (uploadFile.exists())
                    {
                        String uploadImgUrl = new QiNiuUploadTask(null).uploadFileSynchronize(uploadFile, UUIDUtil.createUUIDWithSuffix(".jpg"));
                        if (uploadImgUrl != null)
                        {
                            param.setPortraitUrl(uploadImgUrl);
                        } else
                            return response;
                    } else
                        return response;
                }
                // Without a new picture, the request carries strImgHeader, the URL from the last
                // load.
                return HttpCommand.genericMethod(PrivateInfoActivity.this, param, "https://appservice.kidapp.example/kid4/user/saveUserInfo", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result)
            {
                super.onPostExecute(result);

                if (!PrivateInfoActivity.this.isFinishing())
                {
                    if (result != null && result.isSuc())
                    {
                        // updateUI must run first because it reloads strImgHeader from the shared
                        // model, whose portrait URL may now be the uploaded one. The cache update
                        // below then reads that value.
                        updateUI(mModel.getData());

                        // 更新缓存
                        UserInfo u = UserSingleton.getInstance();
                        u.setNickName(mModel.getData().getNickName());
                        u.setPortraitUrl(strImgHeader);
                        UserSingleton.setInstance(u);
                        MainApp.getInstance().updateAPNSNickName();

                        txtNickname.setEnabled(true);
                        right_btn.setText("编辑");
                        // Event 229 is broadcast on the default EventBus after the cache is
                        // updated, and the screen then closes.
                        BaseEventMsg msgModel = new BaseEventMsg();
                        msgModel.setMsgId(229);
                        EventBus.getDefault().post(msgModel);
                        DialogUtil.ToastMsg(PrivateInfoActivity.this, "更新成功");
                        finish();
                    }
                }
            }

        }.setContext(this).executeImmediately();
    }

    private void beginCrop(Uri source)
    {
        // The crop output goes to another UUID-named file. asSquare fixes a 1:1 ratio, and
        // starting from this activity returns the result to onActivityResult under
        // Crop.REQUEST_CROP.
        File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
        Uri outputUri = Uri.fromFile(file);

        new Crop(source).output(outputUri).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result)
    {
        if (resultCode == RESULT_OK)
        {
            Uri uri = Crop.getOutput(result);
            strLocalImgHeader = uri.getPath();
            ImageLoader.getInstance().displayImage("file://" + strLocalImgHeader, imgHeader);
        } else if (resultCode == Crop.RESULT_ERROR)
        {
            DialogUtil.ToastMsg(this, "图片剪切失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        super.onActivityResult(requestCode, resultCode, result);
        // Successful results are routed, and every crop result so its failure can be shown. For
        // 9162 the picked image Uri in getData is passed on to be cropped.
        if (resultCode == RESULT_OK || requestCode == Crop.REQUEST_CROP)
        {
            if (requestCode == 9162)
            {
                beginCrop(result.getData());
            } else if (requestCode == Crop.REQUEST_CROP)
            {
                handleCrop(resultCode, result);
            }
        }
    }
}
