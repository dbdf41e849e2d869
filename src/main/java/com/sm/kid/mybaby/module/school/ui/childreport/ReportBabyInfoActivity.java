/*
 * Lets a parent register a baby into a school class. It shows the class fetched by classId, then
 * either displays an existing baby passed in as model or collects name, sex, birth date, relation
 * and a cropped portrait for a new one. Confirming checks the form and calls joinApply. Depending
 * on the server reply, it shows a same-name warning, creates the baby through commit and rejoins
 * with the new ID, or moves on to the QR scanner. checkBabyNameExits and a silent joinApply
 * request guard the field pickers against names already in use.
 */
package com.sm.kid.mybaby.module.school.ui.childreport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.task.QiNiuUploadTask;
import com.sm.kid.mybaby.common.ui.QRCodeScanActivity;
import com.sm.kid.mybaby.common.ui.TakePicActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.view.crop.Crop;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.growth.entity.BabyInfoNewRes;
import com.sm.kid.mybaby.module.growth.entity.BabyInfoRes;
import com.sm.kid.mybaby.module.growth.entity.BabySelfRqt;
import com.sm.kid.mybaby.module.growth.entity.ChildFamily;
import com.sm.kid.mybaby.module.school.entity.ChildCheck;
import com.sm.kid.mybaby.module.school.entity.ScanClassInfoRqt;
import com.sm.kid.mybaby.module.school.entity.ScanClassInfoRsp;
import com.sm.kid.mybaby.module.school.entity.ScanJoinApplyRqt;
import com.sm.kid.mybaby.module.school.entity.ScanJoinApplyRsp;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportBabyInfoActivity extends TakePicActivity {
    /**
     * Compared against the result code, not the request code, in onActivityResult; a match reopens
     * picture selection.
     */
    private final int SETTING_SELECT_PICTURE = 98;
    /**
     * sexDialog and relationDialog are kept so the same-name dialog's view button can cancel them
     * before leaving the screen.
     */
    private AlertDialog sexDialog;
    private AlertDialog birthdayDialog;
    private AlertDialog relationDialog;
    @Bind(R.id.txtSex)
    EditText txtSex;

    @Bind(R.id.txtBirth)
    EditText txtBirth;
    @Bind(R.id.txtRelativeName)
    EditText txtRelativeName;

    @Bind(R.id.txtName)
    EditText txtName;

    /**
     * These views are looked up by hand in initView rather than bound through the binder.
     */
    private ImageView imgHeader;
    private TextView txtClassName;
    private TextView txtTeacherName;
    /**
     * Local path of the last successful crop, set by handleCrop; commit uploads it only when it is
     * non-empty.
     */
    private String filePathPotrail;
    /**
     * Class being joined, from the "classId" extra; it defaults to 0 when the extra is absent.
     */
    private long mClassId;
    /**
     * Non-null when an existing baby arrives in the "model" extra. Every picker branch in onClick
     * then does nothing, and confirming sends this model's name and ID.
     */
    private BabyInfo mModel;
    /**
     * Only the latest join request is tracked; joinApply cancels the previous one before starting
     * another.
     */
    private AsyncTaskWithProgressT<ScanJoinApplyRsp> mCurrentAsyncTask;
    /**
     * Family-side child ID. It stays 0 until it is known from mModel or from a successful commit;
     * a non-zero value makes confirm skip baby creation.
     */
    private long mChildIdFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set and views are bound before super.onCreate, so the bound fields such as
        // txtName are non-null for initView, which uses them.
        setContentView(R.layout.activity_report_babyinfo);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        findViewById(R.id.scMain).setOnTouchListener(mDismissKeyBoard);
        // mModel is read here after super.onCreate; it is filled from the intent in initView. The
        // baby details are fetched only when a model was passed in.
        loadDataSchool();
        if (mModel != null) {
            mChildIdFamily = mModel.getChildIdFamily();
            loadDataBaby();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Both extras are read before any request is built, because loadDataSchool and joinApply
        // send mClassId.
        mModel = (BabyInfo) getIntent().getSerializableExtra("model");
        mClassId = getIntent().getLongExtra("classId", 0);
        back.setVisibility(View.VISIBLE);
        title.setText("报到");
        imgHeader = (ImageView) findViewById(R.id.imgHeader);
        txtClassName = (TextView) findViewById(R.id.txtClassName);
        txtTeacherName = (TextView) findViewById(R.id.txtTeacherName);
        txtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                } else {
                    if (txtName.getShowSoftInputOnFocus()) {
                    }
                }
            }
        });
        // After 150 ms, scrolls the main scroll view back to the top once the layout has settled.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                findViewById(R.id.scMain).scrollTo(0, 0);
            }
        }, 150);
    }

    /**
     * Fetches the class by mClassId and, on success, shows the platform and class names joined by
     * a space, for example "Sunshine Kindergarten Class 1", along with the teacher names. A failed
     * or null reply leaves the labels as they are.
     */
    private void loadDataSchool() {
        final ScanClassInfoRqt rqt = new ScanClassInfoRqt();
        rqt.setClassId(mClassId);
        new AsyncTaskWithProgressT<ScanClassInfoRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ScanClassInfoRsp doInBackground(Void... voids) {
                return HttpCommand.genericMethod(ReportBabyInfoActivity.this, rqt,
                        "https://api.kidschool.example/kid4/class/getClassInfo", ScanClassInfoRsp.class);
            }

            @Override
            protected void onPostExecute(ScanClassInfoRsp result) {
                super.onPostExecute(result);
                // Every async callback in this class returns here when the activity is closing, so
                // it never touches views that are going away.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.isSuc()) {
                    String strClassInfo = String.format("%s %s", result.getData().getPlatformName(), result.getData().getClassName());
                    txtClassName.setText(strClassInfo);
                    txtTeacherName.setText("班级教师：" + result.getData().getTeacherNames());
                }
            }
        }.setContext(this)
                .executeImmediately();
    }

    /**
     * Loads the passed-in baby's details for the current relative and fills the form from them.
     * Gender 1 shows the male label and any other value shows the female label, matching how
     * commit encodes gender.
     */
    private void loadDataBaby() {
        new AsyncTaskWithProgressT<BabyInfoRes>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected BabyInfoRes doInBackground(Void... voids) {
                BabySelfRqt rqt = new BabySelfRqt();
                rqt.setChildIdFamily(mModel.getChildIdFamily());
                rqt.setRelativesId(UserSingleton.getInstance().getRelativesId());
                return HttpCommand.genericMethod(ReportBabyInfoActivity.this, rqt,
                        "https://api.kidschool.example/kid4/school/baby/getBabyInfo", BabyInfoRes.class);
            }

            @Override
            protected void onPostExecute(BabyInfoRes result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.isSuc()) {
                    ChildFamily model = result.getData();
                    txtName.setText(model.getChildName());
                    txtSex.setText(model.getGender() == 1 ? "男" : "女");
                    // The birthday arrives as epoch milliseconds and is formatted through
                    // TimeUtil.dealTime3 for display.
                    txtBirth.setText(TimeUtil.dealTime3(new Date(model.getBirthday())));
                    txtRelativeName.setText(model.getRelationsName());
                    ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()), imgHeader, ImageLoadUtil.getImageOptions4Baby());
                }
            }
        }.setContext(this)
                .executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The keyboard is hidden before any action, so pickers and dialogs are not covered by it.
        hideSoftKeyboard();
        if (v.getId() == R.id.back) {
            this.finish();
        } else if (v.getId() == R.id.lySex || v.getId() == R.id.txtSex) {
            // Pickers open only for a new baby whose typed name is not already in the user's baby
            // list. When it is, checkBabyNameExits shows its own enroll dialog and returns true.
            if (mModel == null && !checkBabyNameExits(getBabyNameTrim())) {
                joinApply(null, true, getBabyNameTrim(), getBabyNameTrim(), 0, false);
                final String arrSex[] = new String[]{"男", "女"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(arrSex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txtSex.setText(arrSex[which]);
                    }
                }).create();
                sexDialog = builder.show();
            }
        } else if (v.getId() == R.id.lyBirth || v.getId() == R.id.txtBirth) {
            if (mModel == null && !checkBabyNameExits(getBabyNameTrim())) {
                // The picker starts at today when the field is empty; otherwise it starts at the
                // date parsed from the field with the same TimeUtil format that commit later
                // parses.
                Date slDate = Calendar.getInstance().getTime();
                if (!"".equals(txtBirth.getText().toString())) {
                    slDate = TimeUtil.getDate1(txtBirth.getText().toString());
                }
                PopupCalendarUtil.showDatePickerDialog(this, txtBirth, slDate, 0, Calendar.getInstance().getTime().getTime(), null);
            }
        } else if (v.getId() == R.id.lyRelative || v.getId() == R.id.txtRelativeName) {
            if (mModel == null && !checkBabyNameExits(getBabyNameTrim())) {
                List<String> listData = UserSingleton.getRelativesName();
                // The relation names are copied into an array so the dialog's which index maps
                // straight back to the chosen label.
                final String arrRelativeName[] = listData.toArray(new String[listData.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(arrRelativeName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txtRelativeName.setText(arrRelativeName[which]);
                    }
                }).create();
                relationDialog = builder.show();
            }
        } else if (v.getId() == R.id.imgHeader) {
            if (mModel == null && !checkBabyNameExits(getBabyNameTrim())) {
                // When the photo arrives, the inherited bitmap is written to a new UUID-named file
                // under the image folder, and cropping starts from that file.
                Handler mHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case TAKE_PHOTO_SUCCESS:// 拿到资料
                                File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
                                BitmapUtil.saveBitmap(bitmap, file);
                                beginCrop(Uri.fromFile(file));
                                break;
                        }
                        return true;
                    }
                });
                getPic(mHandler, PhotoTargetType.PERSON);
            }
        } else if (v.getId() == R.id.btnConfirm) {
            // Checks run in order and stop at the first failure: empty name, a name over 12
            // characters (a 13-character name gets the second toast), then empty sex, birth date
            // and relation.
            if (TextUtils.isEmpty(getBabyNameTrim())) {
                DialogUtil.ToastMsg(this, "宝宝姓名不能为空!");
            } else if (getBabyNameTrim().length() > 12) {
                DialogUtil.ToastMsg(this, "姓名不能超过12个字!");
            } else if (TextUtils.isEmpty(txtSex.getText().toString().toString())) {
                DialogUtil.ToastMsg(this, "宝宝性别不能为空!");
            } else if (TextUtils.isEmpty(txtBirth.getText().toString().toString())) {
                DialogUtil.ToastMsg(this, "宝宝出生日期不能为空!");
            } else if (TextUtils.isEmpty(txtRelativeName.getText().toString().toString())) {
                DialogUtil.ToastMsg(this, "您与宝宝亲属关系不能为空!");
            } else {
                // New baby with no ID yet: the request asks for creation, so a clean reply leads
                // to commit. Once mChildIdFamily is set, the request goes straight to joining. An
                // existing model sends its stored name as childName, the typed name as the
                // platform name, and its own ID.
                if (mModel == null) {
                    if (mChildIdFamily == 0)
                        joinApply(this, false, getBabyNameTrim(), getBabyNameTrim(), mChildIdFamily, true);
                    else
                        joinApply(this, false, getBabyNameTrim(), getBabyNameTrim(), mChildIdFamily, false);
                } else {
                    joinApply(this, false, mModel.getChildName(), getBabyNameTrim(), mModel.getChildIdFamily(), true);
                }
            }
        }
    }

    /**
     * 裁剪图片
     *
     * @param source
     */
    private void beginCrop(Uri source) {
        // The crop output goes to a fresh UUID file, so earlier crops are never overwritten. The
        // square crop returns through onActivityResult with Crop.REQUEST_CROP.
        File fileImage = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
        new Crop(source)
                .output(Uri.fromFile(fileImage))
                .asSquare()
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // This branch repeats the image-header flow: it picks a picture again and crops whatever
        // arrives.
        if (resultCode == SETTING_SELECT_PICTURE) {

            Handler mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case TAKE_PHOTO_SUCCESS:// 拿到资料
                            File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
                            BitmapUtil.saveBitmap(bitmap, file);
                            beginCrop(Uri.fromFile(file));
                            break;
                    }
                    return true;
                }
            });
            getPic(mHandler, PhotoTargetType.PERSON);
        }
        // Crop results pass this check even when they are not OK, so handleCrop can report a crop
        // error. A 9162 request with RESULT_OK crops the returned URI.
        if (resultCode == RESULT_OK || requestCode == Crop.REQUEST_CROP) {//资料返回
            if (requestCode == 9162) {
                beginCrop(result.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, result);
            }
        }
    }

    /**
     * On success, records the cropped file path for commit's upload, then decodes the file and
     * shows it scaled to 200 by 200 in the header. Crop.RESULT_ERROR shows a toast, and any other
     * result code is ignored.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            String pathName = uri.getPath();
            filePathPotrail = pathName;
            Bitmap bitmap = BitmapFactory.decodeFile(pathName);
            bitmap = BitmapUtil.scaleImageTo(bitmap, 200, 200);
            imgHeader.setImageBitmap(bitmap);
        } else if (resultCode == Crop.RESULT_ERROR) {
            DialogUtil.ToastMsg(this, "图片剪切失败");
        }
    }

    /**
     * Every name check and request uses this trimmed text, so leading or trailing spaces never
     * count toward the 12-character limit.
     */
    private String getBabyNameTrim() {
        return txtName.getText().toString().trim();
    }

    /**
     * 加入班级
     */
    private void joinApply(final Context context, boolean isCancelable, final String childName, String childNamePlatform, final long childIdFamily, final boolean isNeedCreateBaby) {
        // With an empty name, no request is sent and nothing in this method runs.
        if (TextUtils.isEmpty(childName)) {
            return;
        }
        // The platform child ID and delegate flag are always sent as 0, and the mask user name as
        // null.
        final ScanJoinApplyRqt rqt = new ScanJoinApplyRqt();
        rqt.setClassId(mClassId);
        rqt.setChildIdPlatform(0);
        rqt.setChildIdFamily(childIdFamily);
        rqt.setChildName(childName);
        rqt.setChildNamePlatform(childNamePlatform);
        rqt.setUserId(UserSingleton.getInstance().getUserId());
        rqt.setUserName(UserSingleton.getInstance().getUserName());
        rqt.setDelegate(0);
        rqt.setMaskUserName(null);
        // Cancelling the earlier task keeps at most one join request tracked, so rapid taps or
        // repeated name checks don't stack up.
        if (mCurrentAsyncTask != null) {
            mCurrentAsyncTask.cancel(true);
            mCurrentAsyncTask = null;
        }
        mCurrentAsyncTask = new AsyncTaskWithProgressT<ScanJoinApplyRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected ScanJoinApplyRsp doInBackground(Void... voids) {
                return HttpCommand.genericMethod(context, rqt,
                        "https://api.kidschool.example/kid4/class/joinApply", ScanJoinApplyRsp.class);
            }

            @Override
            protected void onPostExecute(final ScanJoinApplyRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                // A null context marks a silent check from the pickers, and only that kind shows
                // the server's failure message here.
                if (context != null) {

                } else {
                    if (result != null && !result.isSuc()) {
                        DialogUtil.ToastMsg(ReportBabyInfoActivity.this, result.getMsg());
                    }
                }
                // The reply is handled in priority order: a same-name child check, then an
                // existing class binding, then the plain success path.
                if (result != null && result.isSuc()) {
                    if (result.getData() != null && result.getData().getChildCheck() != null) {
                        // For a new baby, all open pickers are closed, and the matched child's
                        // gender, portrait, birthday, name and class are copied into a BabyInfo
                        // for ReportSameNameActivity. The raw ChildCheck is passed along with it.
                        if (mModel == null) {
                            DialogUtil.AlertDialogMsg(ReportBabyInfoActivity.this)
                                    .setTitle("温馨提示").setMessage("幼儿园检测到您有同名宝宝，请查看")
                                    .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (sexDialog != null) {
                                                sexDialog.cancel();
                                            }
                                            if (PopupCalendarUtil.getDialog() != null) {
                                                PopupCalendarUtil.getDialog().cancel();
                                            }
                                            if (relationDialog != null) {
                                                relationDialog.cancel();
                                            }
                                            if (ReportBabyInfoActivity.getDialog() != null) {
                                                ReportBabyInfoActivity.getDialog().cancel();
                                            }
                                            ChildCheck model = result.getData().getChildCheck();
                                            BabyInfo targetModel = new BabyInfo();
                                            targetModel.setGender(model.getGender());
                                            targetModel.setPortraitUrl(model.getPortraitUrl());
                                            targetModel.setBirthDay(model.getBirthday());
                                            targetModel.setChildName(model.getChildName());
                                            targetModel.setClassName(model.getClassName());
                                            Intent intent = new Intent(ReportBabyInfoActivity.this, ReportSameNameActivity.class);
                                            intent.putExtra("classId", mClassId);
                                            intent.putExtra("model", targetModel);
                                            intent.putExtra("childCheck", result.getData().getChildCheck());
                                            startActivity(intent);
                                        }
                                    }).setCancelable(false).create().show();
                        } else {
                            // The suggested names are the baby's name plus the current year, and
                            // the name plus the user name from index 7 on. For user name
                            // "abcdefgXY", the suffix is "XY". A user name shorter than seven
                            // characters makes substring throw.
                            int year = Calendar.getInstance().get(Calendar.YEAR);
                            String sufferName = UserSingleton.getInstance().getUserName().substring(7);
                            String strTipMsg = String.format("该名字已被占用，推荐您使用其他名字登记\n如：%s%d，%s%s\n以便和别人家的小朋友区分",
                                    mModel.getChildName(), year, mModel.getChildName(), sufferName);
                            DialogUtil.AlertDialogMsg(ReportBabyInfoActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage(strTipMsg)
                                    .setPositiveButton("知道了", null)
                                    .create().show();
                        }
                    } else if (result.getData() != null && result.getData().getChildClass() != null) {
                        DialogUtil.ToastMsg(ReportBabyInfoActivity.this, "result.getData().getChildClass() != null");
                    } else {
                        // A known child ID posts event 40 on the default EventBus, then opens the
                        // QR scanner with CLEAR_TOP and isNeedKill set.
                        if (childIdFamily > 0) {//有ID，代表是点选已有宝宝报名
                            //下一步跳转到二维码扫描
                            BaseEventMsg msgModel = new BaseEventMsg();
                            msgModel.setMsgId(40);
                            EventBus.getDefault().post(msgModel);

                            Intent intent = new Intent(ReportBabyInfoActivity.this, QRCodeScanActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("isNeedKill", true);
                            startActivity(intent);
                        } else if (isNeedCreateBaby) {//需要提交创建宝宝
                            commit();
                        }
                    }
                }
            }
        };
        // A null context is passed through for silent checks, and the caller's cancelable flag
        // decides whether the user can dismiss the progress.
        mCurrentAsyncTask.setContext(context).setCancelable(isCancelable).executeImmediately();
    }

    /**
     * Compares the name exactly, case-sensitively, with each of the user's babies. On the first
     * match it offers to enroll that baby through ReportConfirmActivity and returns true. With no
     * match, or no baby list, it fires a silent join request for the typed name and returns false;
     * that request can still raise the same-name dialog.
     */
    private boolean checkBabyNameExits(String targetBabyName) {
        List<BabyInfo> data = UserSingleton.getInstance().getBabies();
        if (data != null) {
            for (final BabyInfo e : data) {
                if (targetBabyName.equals(e.getChildName())) {
                    String strTipMsg = String.format("检测到您的宝宝列表中，存在宝宝'%s'，现在就为Ta报名吗？", e.getChildName());
                    new AlertDialog.Builder(ReportBabyInfoActivity.this).setTitle(strTipMsg)
                            .setNegativeButton("是的，立即报名", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent(ReportBabyInfoActivity.this, ReportConfirmActivity.class);
                                    intent.putExtra("model", e);
                                    intent.putExtra("classId", mClassId);
                                    startActivity(intent);
                                }
                            }).setPositiveButton("我要录入别的宝宝姓名", null).setCancelable(false).show();
                    return true;
                }
            }
        }
        joinApply(null, true, getBabyNameTrim(), getBabyNameTrim(), 0, false);
        return false;
    }

    private void commit() {
        // The form is turned into a ChildFamily: the birth date is parsed back to epoch
        // milliseconds, and gender is 1 for the male label and 0 otherwise.
        final ChildFamily rqt = new ChildFamily();
        rqt.setCreatedBy(UserSingleton.getInstance().getUserId());
        rqt.setChildName(getBabyNameTrim());
        rqt.setUserName(UserSingleton.getInstance().getUserName());
        rqt.setBirthday(TimeUtil.getDate1(txtBirth.getText().toString()).getTime());
        rqt.setGender(txtSex.getText().toString().equals("男") ? 1 : 0);
        rqt.setRelationsName(txtRelativeName.getText().toString());
        new AsyncTaskWithProgressT<BabyInfoNewRes>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BabyInfoNewRes doInBackground(Void... voids) {
                BabyInfoNewRes res = null;
                // A cropped portrait is uploaded synchronously on the background thread under a
                // new UUID .jpg name. An empty returned URL shows a network toast on the UI thread
                // and returns null, so the baby is not created.
                if (!TextUtils.isEmpty(filePathPotrail)) {
                    QiNiuUploadTask task = new QiNiuUploadTask(null);
                    String uploadFileURL = task.uploadFileSynchronize(new File(filePathPotrail), UUIDUtil.createUUIDWithSuffix(".jpg"));
                    if (TextUtils.isEmpty(uploadFileURL)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.ToastMsg(ReportBabyInfoActivity.this, "当前网络状态不佳");
                            }
                        });
                        return res;
                    }
                    rqt.setPortraitUrl(uploadFileURL);
                }
                res = HttpCommand.genericMethod(ReportBabyInfoActivity.this, rqt,
                        "https://api.kidschool.example/kid4/school/baby/addBabyInfo", BabyInfoNewRes.class);
                return res;
            }

            @Override
            protected void onPostExecute(BabyInfoNewRes result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                // The new child ID is saved so a later confirm skips creation. The class join then
                // runs with that ID, which on success leads to the QR scanner branch.
                if (result != null && result.isSuc()) {
                    mChildIdFamily = result.getData().getChildId();
                    joinApply(ReportBabyInfoActivity.this, false, getBabyNameTrim(), getBabyNameTrim(), result.getData().getChildId(), false);
                }
            }
        }.setContext(this)
                .setCancelable(false)
                .executeImmediately();
    }
}
