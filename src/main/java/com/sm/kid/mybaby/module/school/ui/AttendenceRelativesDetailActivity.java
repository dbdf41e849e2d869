/*
 * Edits, creates or deletes one pick-up relative for the current child, then returns the result to
 * the calling screen. The caller's "model" extra is an AccompanyRelatives; when it has a recId,
 * the form is filled and delete is offered, otherwise a new record is built on save. The photo
 * goes through a chain: pick or take the image, crop it square, shrink it, write it to a file,
 * then upload it. The uploaded URL in strImgHeader is what saveData sends. A successful save or
 * delete finishes with RESULT_OK and an intent holding the action ("save"/"del"), the caller's
 * curPosition and the updated model.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.task.QiNiuUploadTask;
import com.sm.kid.mybaby.common.ui.TakePicActivity;
import com.sm.kid.mybaby.common.view.crop.Crop;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.entity.AccompanyRelatives;
import com.sm.kid.mybaby.module.school.entity.AccompanyRelativesSaveRqt;
import com.sm.kid.mybaby.module.school.entity.AttendDeleteRqt;
import com.sm.kid.mybaby.module.school.entity.RelativesDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 接送人详细信息
 */
public class AttendenceRelativesDetailActivity extends TakePicActivity {

    /**
     * Position the caller passed in (defaults to 0); it is only echoed back in the result intent
     * so the caller can find its row.
     */
    private int curPosition;

    /**
     * Relation choices for the spinner; index 0 is a placeholder that saveData rejects.
     */
    private List<String> mListRS;
    private AccompanyRelatives mModel;
    private RoundImageView imgPhoto;
    private EditText txtName;
    private EditText txtMobile;
    private Spinner txtRelation;
    /**
     * Photo URL to save: copied from an existing model in updateUI or set by a successful upload;
     * saveData refuses to proceed while it is empty.
     */
    private String strImgHeader;
    /**
     * Temporary file holding the shrunk cropped bitmap; it is written in the background and read
     * when the upload starts.
     */
    private File mUploadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendance_relatives_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The delete button is hidden for a missing model or one without recId, so deleteData can
        // only run for a record that already exists on the server.
        mModel = (AccompanyRelatives) getIntent().getSerializableExtra("model");
        if (mModel == null || mModel.getRecId() == null) {
            findViewById(R.id.btnDel).setVisibility(View.GONE);
        }
        curPosition = getIntent().getIntExtra("curPosition", 0);
        back.setVisibility(View.VISIBLE);
        title.setText("接送亲属信息");
        right_btn.setText("保存");
        right_btn.setVisibility(View.VISIBLE);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
        txtName = (EditText) findViewById(R.id.txtName);
        txtRelation = (Spinner) findViewById(R.id.txtRelationName);
        txtMobile = (EditText) findViewById(R.id.txtMobile);
        imgPhoto = (RoundImageView) findViewById(R.id.imgPhoto);
        mListRS = new ArrayList<>();
        // Placeholder entry at index 0, the spinner's default selection; its text is matched
        // literally in saveData.
        mListRS.add("选择亲属关系");
        mListRS.add("妈妈");
        mListRS.add("爸爸");
        mListRS.add("外婆");
        mListRS.add("外公");
        mListRS.add("奶奶");
        mListRS.add("爷爷");
        mListRS.add("姥姥");
        mListRS.add("姥爷");
        mListRS.add("伯母");
        mListRS.add("伯父");
        mListRS.add("姑妈");
        mListRS.add("姑父");
        mListRS.add("姨妈");
        mListRS.add("姨父");
        mListRS.add("舅妈");
        mListRS.add("舅舅");
        mListRS.add("叔叔");
        mListRS.add("婶婶");
        mListRS.add("干妈");
        mListRS.add("干爸");
        mListRS.add("阿姨");
        mListRS.add("哥哥");
        mListRS.add("姐姐");
        mListRS.add("弟弟");
        mListRS.add("妹妹");
        ArrayAdapter<String> adapterRelative = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                mListRS);
        txtRelation.setAdapter(adapterRelative);

        // Only an existing record fills the form; a new one starts with blank fields and the
        // placeholder relation.
        if (mModel != null && mModel.getRecId() != null) {
            updateUI();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPhoto:
                // Receives the photo result from getPic; on TAKE_PHOTO_SUCCESS the inherited
                // bitmap field holds the picked image.
                Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            // picked photo is available in bitmap
                            case TAKE_PHOTO_SUCCESS:
                                // The bitmap is written to a new UUID-named file so it can be
                                // handed to the crop screen as a file Uri.
                                File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
                                BitmapUtil.saveBitmap(bitmap, file);
                                beginCrop(Uri.fromFile(file));
                                break;
                        }
                        return true;
                    }
                });

                getPic(handler, PhotoTargetType.PERSON);
                break;
            case R.id.btnDel:
                DialogUtil.showDialog_Confirm(this, null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteData();
                    }
                }, null);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                saveData();
                break;
            default:
                break;
        }
        // The superclass handler runs after the local cases, including back and right_btn.
        super.onClick(v);
    }

    private void updateUI() {

        if (mModel == null) return;
        txtName.setText(mModel.getRelativesName());
        int index = -1;
        // Finds the stored relation name in mListRS, for example "妈妈" gives index 1; a name not in
        // the list leaves index -1, the spinner stays on the placeholder, and the user must pick
        // again before saving.
        for (int n = 0; n < mListRS.size(); n++) {
            if (mListRS.get(n).equals(mModel.getRelationsName())) {
                index = n;
                break;
            }
        }
        if (index != -1) {
            txtRelation.setSelection(index);
        }

        txtMobile.setText(mModel.getRelativesMobile());
        // A stored photo is shown and kept as strImgHeader, so an edit can be saved without
        // uploading again.
        if (mModel.getAccompanyPhoto() != null) {
            ImageLoader.getInstance().displayImage(mModel.getAccompanyPhoto(), imgPhoto);
            strImgHeader = mModel.getAccompanyPhoto();
        }
    }

    public void saveData() {
        // Checks run in order: photo, then relation, then name length; the first failure shows a
        // toast and returns.
        if (TextUtils.isEmpty(strImgHeader)) {
            DialogUtil.ToastMsg(this, "您还没有设置亲属头像");
            return;
        }

        if ("选择亲属关系".equals(txtRelation.getSelectedItem().toString())) {
            DialogUtil.ToastMsg(this, "请选择亲属关系");
            return;
        }
        final AccompanyRelativesSaveRqt param = new AccompanyRelativesSaveRqt();
        if (mModel == null) {
            // A new record gets a fresh model here, even when the name check below then fails.
            mModel = new AccompanyRelatives();
        }

        // Names longer than 6 characters are rejected; an empty name passes this check.
        if(txtName.getText().toString() != null && txtName.getText().toString().length()>6){
            DialogUtil.ToastMsg(this, "输入姓名不能超过6个字");
            return;
        }

        // Form values and current user ids are written into mModel itself, so the same object is
        // both sent and returned to the caller.
        mModel.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
        mModel.setAccompanyPhoto(strImgHeader);
        mModel.setRelationsName(txtRelation.getSelectedItem().toString());
        mModel.setRelativesMobile(txtMobile.getText().toString());
        mModel.setRelativesName(txtName.getText().toString());
        mModel.setPlatformId(UserSingleton.getInstance().getPlatformId());

        param.setAccompanyRelatives(mModel);
        // The request is tagged "relatives", and the model is wrapped in the save request.
        param.setType("relatives");
        new AsyncTaskWithProgressT<RelativesDetail>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected RelativesDetail doInBackground(Void... params) {
                return HttpCommand.genericMethod(AttendenceRelativesDetailActivity.this, param, "https://appservice.kidapp.example/kid4/school/duty/saveAccompanyRelatives", RelativesDetail.class);
            }

            @Override
            protected void onPostExecute(RelativesDetail result) {
                super.onPostExecute(result);
                if (isFinishing()) return;
                if (result == null) return;
                if (result.isSuc()) {
                    // A non-zero id from the server becomes the recId, for example 15 for a new
                    // record; a zero leaves any existing recId unchanged.
                    if (result.getData() != 0) {
                        mModel.setRecId(result.getData());
                    }
                    // The caller gets action "save", its original curPosition and the updated
                    // model, then this screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("action", "save");
                    intent.putExtra("curPosition", curPosition);
                    intent.putExtra("model", mModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }.setContext(this).executeImmediately();
    }

    private void deleteData() {
        final AttendDeleteRqt rqt = new AttendDeleteRqt();
        // Relies on mModel and its recId being set, which the hidden delete button in initView
        // ensures.
        rqt.setRecId(mModel.getRecId());
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(AttendenceRelativesDetailActivity.this, rqt, "https://appservice.kidapp.example/kid4/school/duty/delAccompanyRelatives", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (isFinishing()) return;
                if (result == null) return;
                if (result.isSuc()) {

                    Intent intent = new Intent();
                    // Same result shape as save but with action "del", so the caller can remove
                    // the row at curPosition.
                    intent.putExtra("action", "del");
                    intent.putExtra("curPosition", curPosition);
                    intent.putExtra("model", mModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }.setContext(this).executeImmediately();
    }

    private void beginCrop(Uri source) {
        // The cropped image is written to a separate UUID-named file, and the crop is forced
        // square.
        File fileImage = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
        Crop crop = new Crop(source);
        crop.output(Uri.fromFile(fileImage)).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            // Reads the crop output file back and shrinks it with ImageUtil.imageZoom before
            // upload; the shrunk bitmap is also what the photo view shows later.
            bitmap = BitmapFactory.decodeFile(uri.getPath());
            bitmap = ImageUtil.imageZoom(bitmap);
            new AsyncTaskWithProgressT<Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setMessageText("数据保存中，请等待...");
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Writing happens off the UI thread; the task reports success only if the file
                    // exists afterwards, and the upload starts only then.
                    mUploadFile = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
                    BitmapUtil.saveBitmap(bitmap, mUploadFile);
                    return mUploadFile.exists();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        QiNiuUploadTask uploadTask = new QiNiuUploadTask(AttendenceRelativesDetailActivity.this);
                        // Each upload gets a new UUID key ending in .jpg.
                        final String key = UUIDUtil.createUUIDWithSuffix(".jpg");
                        uploadTask.uploadFile(mUploadFile, key, new QiNiuUploadTask.onUploadFinshListener() {
                            @Override
                            public void onSuccess(String downURL, long fileSize) {
                                // strImgHeader changes, and the preview updates, only after the
                                // upload succeeds, so a failed upload keeps the previous photo
                                // URL.
                                strImgHeader = downURL;
                                imgPhoto.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onFailure() {
                                // Upload failure shows a toast only; strImgHeader is unchanged.
                                DialogUtil.ToastMsg(AttendenceRelativesDetailActivity.this, "您的网络情况不佳，头像设置失败");
                            }
                        });
                    }
                }
            }.setContext(this).setCancelable(false).executeImmediately();
        } else if (resultCode == Crop.RESULT_ERROR) {
            // crop error result
            DialogUtil.ToastMsg(this, "图片剪切失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results pass even when not RESULT_OK, so handleCrop can report Crop.RESULT_ERROR;
        // other requests are handled only on RESULT_OK.
        if (resultCode == RESULT_OK || requestCode == Crop.REQUEST_CROP) {
            // 9162: image picked, 6709: crop finished
            if (requestCode == 9162) {
                beginCrop(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }
        }
    }
}
