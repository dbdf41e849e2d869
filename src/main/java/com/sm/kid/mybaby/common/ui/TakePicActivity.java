/*
 * Base activity that lets subclasses obtain photos or a short video and receive each result as a
 * Handler message. A subclass calls getPic with its Handler and a target type. That sets the count
 * limit and shows dialog 0, or dialog 1, which also offers video. The dialog buttons start the
 * camera, a gallery picker or a short-video recorder, asking for camera permission first when the
 * camera check fails. onActivityResult decodes, rotates, scales and saves each image, then posts
 * it through handlPic. listPhoto is read here for the limits and for broswerMedia, but nothing
 * here adds to it.
 */
package com.sm.kid.mybaby.common.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.editor.EditorResult;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.CheckPowerIsOpenUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.util.VideoShootUtil;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.home.entity.PhotoSelectorEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于处理拍照、相册选择及小视频录制返回后的操作.
 *
 */
public class TakePicActivity extends BaseActivity {
    /**
     * A new target file is chosen on every dialog button press, before the button is identified.
     * The camera writes into it, and PHOTO_REQUEST_TAKE reads it back.
     */
    private File resultImage;
    public final int PHOTO_REQUEST_TAKE = 102;// 拍照
    public final int PHOTO_REQUEST_GALLERY = 103;// 从相册中选择
    /**
     * Static and shared by all instances; the click listener dismisses the dialog it was created
     * for when clicked.
     */
    private static Dialog dialog;
    private List<PhotoSelectorEntity> listPhoto = new ArrayList<PhotoSelectorEntity>();

    /** 处理图片 */
    private Handler takePicHandler;
    /**
     * Values of Message.what sent by handlPic to the subclass's Handler.
     */
    protected static final int TAKE_PHOTO_FAIL = 104;// 失败
    protected static final int TAKE_PHOTO_SUCCESS = 105;// 成功
    /**
     * Set by getPic from calculateMaxCount and read at click time for the gallery limit.
     */
    private int mMaxPhotoCount;
    /**
     * Overwritten by every result path, including the gallery loop on a background thread.
     * handlPic posts this field's value.
     */
    public Bitmap bitmap;
    public final int PHOTO_REQUEST_TAKE_PHOTO_PERMISS = 106;// 打开拍照权限
    /**
     * Records which button triggered the permission request so onRequestPermissionsResult
     * continues with the same action.
     */
    private boolean mPendingVideo;

    public static Dialog getDialog() {
        return dialog;
    }

    public static void setDialog(Dialog dialog) {
        TakePicActivity.dialog = dialog;
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when its dialog belongs to this instance, so a dialog of
        // another instance stays in place.
        if (dialog != null && dialog.getOwnerActivity() == this) {
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Ids 0 and 1 build the same upload dialog, and id 0 hides the video row. Any other id goes to
     * the superclass.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dlog;

        switch (id) {
        case 0:
        case 1: {
            dialog = new Dialog(this, R.style.customDialog);
            final Dialog curDialog = dialog;
            dialog.setContentView(R.layout.upload_photo);
            if (id == 0) {
                // 隐藏摄像
                dialog.findViewById(R.id.vLineVideo).setVisibility(View.GONE);
                dialog.findViewById(R.id.btnTakeVideo).setVisibility(View.GONE);
            }
            
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    curDialog.dismiss();
                    // Every button, cancel included, dismisses the dialog first. Without mounted
                    // external storage every button then shows the toast.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        resultImage = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUIDWithSuffix(".jpg"));
                        Intent intent;
                        switch (v.getId()) {
                        case R.id.btnTakePhoto:
                            if (!CheckPowerIsOpenUtil.cameraIsCanUse()) {
                                mPendingVideo = false;
                                // The request covers camera and storage. On the result,
                                // onRequestPermissionsResult resumes the photo or video start.
                                ActivityCompat.requestPermissions(TakePicActivity.this, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, PHOTO_REQUEST_TAKE_PHOTO_PERMISS);
                            } else {
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(resultImage));
                                startActivityForResult(intent, PHOTO_REQUEST_TAKE);
                            }
                            break;
                        case R.id.btnSelectPhoto:
                            // A full list blocks the gallery. Otherwise the picker gets the
                            // remaining slots: with a limit of 9 and 4 entries already held,
                            // limitCount is 5.
                            if (getListPhoto().size() == mMaxPhotoCount) {
                                String strTip = String.format("上传图片数量最多为：%d张", mMaxPhotoCount);
                                DialogUtil.ToastMsg(TakePicActivity.this, strTip);
                            } else {
                                intent = new Intent(TakePicActivity.this, PhotoSelectorActivity.class);
                                intent.putExtra("limitCount", mMaxPhotoCount - getListPhoto().size());
                                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                            }
                            break;
                        case R.id.btnTakeVideo:
                            // Existing videos are counted only for dialog 1, and a single video
                            // entry already blocks another recording.
                            if (id == 1) {
                                int videoCount = 0;
                                for (PhotoSelectorEntity entity : listPhoto) {
                                    if (!TextUtils.isEmpty(entity.getVideoPath())) {
                                        videoCount++;
                                    }
                                }
                                if (videoCount == 1) {
                                    DialogUtil.ToastMsg(TakePicActivity.this, "只能录制一段小视频!");
                                    return;
                                }
                            }
                            if (!CheckPowerIsOpenUtil.cameraIsCanUse()) {
                                mPendingVideo = true;
                                ActivityCompat.requestPermissions(TakePicActivity.this, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, PHOTO_REQUEST_TAKE_PHOTO_PERMISS);
                            } else {
                                VideoShootUtil.shortVideoCapture(TakePicActivity.this);
                            }
                            break;
                        default:
                            break;
                        }
                    } else {
                        Toast.makeText(TakePicActivity.this, "内存卡不可用！", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            ((TextView) dialog.findViewById(R.id.btnSelectPhoto)).setOnClickListener(listener);
            ((TextView) dialog.findViewById(R.id.btnTakePhoto)).setOnClickListener(listener);
            ((TextView) dialog.findViewById(R.id.btnTakeCancel)).setOnClickListener(listener);
            ((TextView) dialog.findViewById(R.id.btnTakeVideo)).setOnClickListener(listener);
            dlog = dialog;
            break;
        }
        default:
            dlog = super.onCreateDialog(id);
            break;
        }
        return dlog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHOTO_REQUEST_TAKE_PHOTO_PERMISS) {
            // Only the first result is checked, which is CAMERA. Photo capture launches into the
            // target file chosen by the button press; a video request starts recording instead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mPendingVideo) {
                    VideoShootUtil.shortVideoCapture(this);
                    return;
                }
                Intent intent;
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (resultImage != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(resultImage));
                    startActivityForResult(intent, PHOTO_REQUEST_TAKE);
                }
            } else {
                // On denial, a confirm dialog opens this app's details page. It first names the
                // settings component explicitly, and if that component is absent it retries with
                // the plain settings action.
                DialogUtil.showDialog_Confirm(this, "是否去打开相机权限？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        String pkg = "com.android.settings";
                        String cls = "com.android.settings.applications.InstalledAppDetails";
                        i.setComponent(new ComponentName(pkg, cls));
                        i.setData(Uri.parse("package:" + getPackageName()));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            i.setComponent(null);
                            startActivity(i);
                        }
                    }
                }, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case PHOTO_REQUEST_TAKE:// 设置图片
            // The result code is not checked here; a non-empty target file is what signals a
            // captured picture.
            if (resultImage != null && resultImage.length() > 0) {
                // The image is decoded, rotated according to its file, scaled and saved under a
                // new UUID name without extension. The smaller header-zoom copy is posted while
                // the saved file keeps the earlier scale.
                bitmap = BitmapFactory.decodeFile(resultImage.getAbsolutePath());
                bitmap = BitmapUtil.reviewPicRotate(bitmap, resultImage.getAbsolutePath());
                bitmap = ImageUtil.imageZoom4One(bitmap);
                File storeFile;

                String strSavePath = FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID();
                storeFile = new File(strSavePath);
                BitmapUtil.saveBitmap(bitmap, storeFile);
                // Camera copies get the current time, while gallery copies below keep the original
                // file's modification time.
                storeFile.setLastModified(System.currentTimeMillis());

                bitmap = ImageUtil.imageHeaderZoom(bitmap);

                PhotoSelectorEntity model = new PhotoSelectorEntity();
                model.setBitmap(bitmap);
                model.setFilePath(strSavePath);
                handlPic(model);
            }
            break;
        case PHOTO_REQUEST_GALLERY:
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    // 获取图片路径的List
                    Bundle bundle = data.getExtras();
                    @SuppressWarnings("unchecked")
                    final List<PhotoModel> photos = (List<PhotoModel>) bundle.getSerializable("photos");
                    // A missing or empty selection ends here without any message to the Handler.
                    if (photos == null || photos.isEmpty())
                        return;

                    new AsyncTaskWithProgressT<Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            setMessageText("数据保存中，请等待...");
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Runs on the background thread, and handlPic hands each result to the
                            // Handler with sendMessage. Files that fail to decode are skipped
                            // without a fail message.
                            for (PhotoModel photoModel : photos) {
                                bitmap = BitmapFactory.decodeFile(photoModel.getOriginalPath());
                                if (bitmap != null) {
                                    bitmap = BitmapUtil.reviewPicRotate(bitmap, photoModel.getOriginalPath());
                                    bitmap = ImageUtil.imageZoom4One(bitmap);
                                    File storeFile;
                                    String strSavePath = FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID();
                                    storeFile = new File(strSavePath);
                                    BitmapUtil.saveBitmap(bitmap, storeFile);
                                    storeFile.setLastModified(new File(photoModel.getOriginalPath()).lastModified());

                                    bitmap = ImageUtil.imageHeaderZoom(bitmap);

                                    PhotoSelectorEntity model = new PhotoSelectorEntity();
                                    model.setBitmap(bitmap);
                                    model.setFilePath(strSavePath);
                                    handlPic(model);
                                }
                            }
                            return super.doInBackground(params);
                        }
                    }.setContext(this).setCancelable(false).executeImmediately();
                }
            }
            break;
        case VideoShootUtil.REQUEST_SHORT_VIDEO:// 小视频录制返回
            // -1 is the value of Activity.RESULT_OK.
            if (resultCode == -1) {
                EditorResult result = new EditorResult(data);
                String videoPath = result.getPath();
                // The thumbnail path is the video path with the video folder swapped for the image
                // folder and ".mp4" removed, so FILE_VIDEO_PATH + "abc.mp4" becomes
                // FILE_IMAGE_PATH + "abc".
                String thumbnil = videoPath.replace(FileNameConfig.FILE_VIDEO_PATH, FileNameConfig.FILE_IMAGE_PATH).replace(".mp4", "");
                new File(videoPath).setLastModified(System.currentTimeMillis());
                //删除草稿
                QupaiDraftManager draftManager = new QupaiDraftManager();
                draftManager.deleteDraft(data); 
                
                // The thumbnail goes into the field as well as the model, since handlPic sends the
                // field.
                bitmap = BitmapFactory.decodeFile(thumbnil);

                PhotoSelectorEntity model = new PhotoSelectorEntity();
                model.setBitmap(bitmap);
                model.setFilePath(thumbnil);
                model.setVideoPath(videoPath);
                handlPic(model);
            }
            return;
        default:
            break;
        }
    }

    /**
     * Without a registered Handler, results are dropped. Each message carries the model, its file
     * path and the current bitmap field under the keys "model", "path" and "bitmap".
     */
    private void handlPic(PhotoSelectorEntity model) {
        if (takePicHandler != null) {
            if (model != null) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                bundle.putString("path", model.getFilePath());
                // Takes the bitmap field, not model's bitmap. The video branch also stores its
                // thumbnail in the field.
                bundle.putParcelable("bitmap", bitmap);
                msg.setData(bundle);
                msg.what = TAKE_PHOTO_SUCCESS;
                takePicHandler.sendMessage(msg);
            } else {
                takePicHandler.sendEmptyMessage(TAKE_PHOTO_FAIL);
            }
        }
    }

    /**
     * 
     * 取图片
     * 
     */
    public void getPic(Handler takePicHandler, PhotoTargetType type) {
        // Stores the Handler before the dialog appears, so every later result reaches it. A limit
        // of -1 stops before any dialog is shown.
        this.takePicHandler = takePicHandler;
        mMaxPhotoCount = calculateMaxCount(type);
        if (mMaxPhotoCount == -1) {
            DialogUtil.ToastMsg(this, "getPic, PhotoType Exception...");
            return;
        }
        // Only GALAX_WV gets dialog 1 with the video button.
        if (type == PhotoTargetType.GALAX_WV) {
            showDialog(1);
        } else {
            showDialog(0);
        }
    }

    public List<PhotoSelectorEntity> getListPhoto() {
        return listPhoto;
    }

    public void setListPhoto(List<PhotoSelectorEntity> listPhoto) {
        this.listPhoto = listPhoto;
    }

    public void broswerMedia(int position) {
        ArrayList<MediaPlayEntity> listMedia = new ArrayList<MediaPlayEntity>();
        MediaPlayEntity obj;
        for (PhotoSelectorEntity entity : getListPhoto()) {
            obj = new MediaPlayEntity();
            obj.setPhoto(true);
            obj.setThumbURL("file://" + entity.getFilePath());
            obj.setImageURL("file://" + entity.getFilePath());
            if (!TextUtils.isEmpty(entity.getVideoPath())) {
                obj.setVideoURL("file://" + entity.getVideoPath());
                obj.setPhoto(false);
            }
            listMedia.add(obj);
        }
        Intent intent = new Intent(TakePicActivity.this, ImageBrowserActivity.class);
        intent.putExtra("mediaData", listMedia);
        intent.putExtra("curPosition", position);
        intent.putExtra("isNeedTipCollection", false);
        startActivityNormal(intent);
    }

    /**
     * PERSON and SINGLE allow 1, GALAX and GALAX_WV 9, and ABLUM 50. Every enum value is listed,
     * so -1 results only from a null type.
     */
    protected int calculateMaxCount(PhotoTargetType type) {
        int maxCount = 1;
        if (type == PhotoTargetType.PERSON) {
            maxCount = 1;
        } else if (type == PhotoTargetType.GALAX) {
            maxCount = 9;
        } else if (type == PhotoTargetType.GALAX_WV) {
            maxCount = 9;
        } else if (type == PhotoTargetType.ABLUM) {
            maxCount = 50;
        } else if (type == PhotoTargetType.SINGLE) {
            maxCount = 1;
        } else {
            maxCount = -1;
        }
        return maxCount;
    }

    public enum PhotoTargetType {
        SINGLE, PERSON, GALAX, GALAX_WV, ABLUM
    }
}
