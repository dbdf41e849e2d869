/*
 * Screen for composing a class-circle post from text, emoticons, photos or videos, an optional
 * voice recording and a picked place; the post is queued for upload rather than sent at once.
 * Views are wired in initView, the record popup reports back through events handled in
 * onEventMainThread, and the place returns through onActivityResult. On publish, onClick validates
 * the input and commitData builds the request, a display entry cached in shared preferences and,
 * when the sync toggle is on, a growth story cached the same way. It then queues the request,
 * posts a refresh event and finishes.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sm.kid.common.util.CheckPowerIsOpenUtil;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BasePhotoModel;
import com.sm.kid.mybaby.common.network.HttpExcutor;
import com.sm.kid.mybaby.common.ui.BasePhotoBatchActivity;
import com.sm.kid.mybaby.common.ui.LocationSelectorActivity;
import com.sm.kid.mybaby.common.ui.TakePicActivity;
import com.sm.kid.mybaby.common.util.EmotionUtil;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.CirclePageIndicator;
import com.sm.kid.mybaby.common.view.EmotionPickerView;
import com.sm.kid.mybaby.common.view.RecordPopupWindow;
import com.sm.kid.mybaby.constant.FaceConfig;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.growth.entity.StoryImage;
import com.sm.kid.mybaby.module.home.adapter.FaceAdapter;
import com.sm.kid.mybaby.module.home.adapter.FacePageAdeapter;
import com.sm.kid.mybaby.module.home.entity.PhotoSelectorEntity;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.school.entity.ClassCircleCreateRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePhoto;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 动态圈，新增数据
 */
public class ClassCircleCreateActivity extends BasePhotoBatchActivity implements View.OnClickListener, EmotionPickerView.onEmotionListener {
    /**
     * Request code for LocationSelectorActivity; onActivityResult matches it to fill txtLocation.
     */
    private static final int ACTION_MAP_LOCATION = 2;
    private EditText txtInput;
    private ToggleButton ckSyncGrowth;
    private TextView txtLocation;
    private LinearLayout faceLinearLayout;
    private ViewPager faceViewPager;
    private InputMethodManager imm;
    /**
     * Face keys copied from FaceConfig's key set; an emoticon's index into this list picks the
     * text inserted for that cell.
     */
    private List<String> keys;

    private Button mRecordButton;

    /**
     * Voice URL and length last read from the record popup; both go into the request, the cached
     * entry and the story, and a null URL counts as no voice.
     */
    private String strVoiceURL;
    private long countVoiceSecond;

    /**
     * 文件录音弹框
     **/
    private RecordPopupWindow recordWindow;
    /**
     * Recording state handed to each new RecordPopupWindow so that reopening it shows the earlier
     * recording; set on event 3605 and cleared on 3608.
     */
    private boolean isHaveRecorded = false;
    private int time = 0;

    /**
     * Index of the emoticon page on screen, kept by the indicator listener and used to turn a cell
     * position into a face index.
     */
    private int currentPage = 0;

    @Override
    protected void onResume() {
        super.onResume();
        UploadDataService.getInstance();
    }

    @Override
    protected void onPause() {
        UploadDataService.getInstance();
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so it is already in place while the base class's
        // creation runs.
        setContentView(R.layout.activity_classcircle_create);
        super.onCreate(savedInstanceState);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    public void initView() {
        super.initView();

        // 标题栏
        back.setVisibility(View.VISIBLE);
        title.setText("新动态");
        right_btn.setText("发布");
        right_btn.setVisibility(View.VISIBLE);

        // 新增信息
        faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
        faceViewPager = (ViewPager) findViewById(R.id.face_pager);
        Set<String> keySet = FaceConfig.getFaceMap().keySet();
        keys = new ArrayList<>();
        keys.addAll(keySet);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // initFacePage hides faceLinearLayout and fills faceViewPager, so both must be looked up
        // before it runs.
        initFacePage();

        txtInput = (EditText) findViewById(R.id.txtInput);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 表情键盘
        txtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text box hides the emoticon panel; returning false lets the
                // EditText still take the touch for focus and the cursor.
                faceLinearLayout.setVisibility(View.GONE);
                return false;
            }
        });

        // 照片選擇框
        GridView photoGridView = (GridView) findViewById(R.id.gridView);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid cell adds media; every other position opens the selected item for
                // viewing.
                if (position == photoAdapter.getCount() - 1)
                    addPhoto(TakePicActivity.PhotoTargetType.GALAX_WV);
                else
                    broswerMedia(position);
            }
        });

        //录音按钮
        mRecordButton = (Button) findViewById(R.id.record_button);
        mRecordButton.setOnClickListener(this);

        // 增加同步到成长档案
        ckSyncGrowth = (ToggleButton) findViewById(R.id.ckSyncGrowth);
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);

        // Voice data is re-read from the popup on every event, before the id is checked, so these
        // fields follow the popup for any message id.
        if (recordWindow != null) {
            strVoiceURL = recordWindow.getVoiceUrl();
            countVoiceSecond = recordWindow.getRecordTime();
        }

        // Id 3605 with a voice URL marks a recording as present: the button switches to the voice1
        // image and the length is kept for reopening the popup.
        if (3605 == msg.getMsgId()) {
            if (strVoiceURL != null) {
                mRecordButton.setBackgroundResource(R.drawable.voice1);
                isHaveRecorded = true;
                time = recordWindow.getRecordTime();
            }
        } else if (3608 == msg.getMsgId()) {
            isHaveRecorded = false;
            if (strVoiceURL != null) {
                mRecordButton.setBackgroundResource(R.drawable.record);
            }
            strVoiceURL = null;
        }
    }

    /**
     * 提交数据
     */
    private void commitData() {
        // 获得照片信息
        List<BasePhotoModel> photoData = new ArrayList<>();
        // Each selected item becomes one BasePhotoModel of local paths: with a video path it is
        // type "V", its original URL is the video and its size comes from the video file;
        // otherwise it is type "P" and the image path is used for both URLs.
        if (getListPhoto().size() > 0) {
            for (PhotoSelectorEntity e : getListPhoto()) {
                File fileImage = new File(e.getFilePath());
                File fileVideo = null;
                if (!TextUtils.isEmpty(e.getVideoPath())) {
                    fileVideo = new File(e.getVideoPath());
                }

                String downImageURL = fileImage.getAbsolutePath();
                String downVideoURL;
                String mediaType;
                File fileCalculate;
                if (fileVideo != null) {
                    downVideoURL = fileVideo.getAbsolutePath();
                    mediaType = "V";
                    fileCalculate = fileVideo;
                } else {
                    downVideoURL = downImageURL;
                    mediaType = "P";
                    fileCalculate = fileImage;
                }

                BasePhotoModel model = new BasePhotoModel();
                // Size in whole kilobytes by integer division, e.g. a 2,560,000-byte file gives
                // 2500 and a 900-byte file gives 0.
                model.setImageOriginalSize(fileCalculate.length() / 1024);
                model.setImageOriginalType(mediaType);
                model.setImageOriginalUrl(downVideoURL);
                model.setImageThumbailUrl(downImageURL);
                photoData.add(model);
            }
        }

        // 请求对象
        ClassCircleCreateRqt rqt = new ClassCircleCreateRqt();
        UserInfo u = UserSingleton.getInstance();
        // Editor name is the current child's name plus the family relation, e.g. child "Lily" with
        // no relation gives "Lily的家长", and with relation "妈妈" gives "Lily的妈妈".
        if (TextUtils.isEmpty(u.getChildFamilyRelationsName()))
            rqt.setEditorName(u.getChildNameFamilyCurrent() + "的家长");
        else
            rqt.setEditorName(u.getChildNameFamilyCurrent() + "的" + u.getChildFamilyRelationsName());
        rqt.setChildIdPlatform(u.getChildIdPlatformCurrent());
        rqt.setChildIdFamily(u.getChildIdFamilyCurrent());
        rqt.setChildName(u.getChildNameFamilyCurrent());
        rqt.setClassId(u.getClassId());
        rqt.setPlatformId(u.getPlatformId());
        // Content is sent untrimmed, while the checks in onClick use the trimmed text.
        rqt.setContent(txtInput.getText().toString());
        rqt.setArticlePlace(txtLocation.getText().toString());
        rqt.setVoiceUrl(strVoiceURL);
        rqt.setVoiceTime(countVoiceSecond);
        rqt.setPhotoList(photoData);
        // 1 when the sync toggle is checked; commitData uses this value to decide whether
        // createBabyStory runs.
        rqt.setSaveMode(ckSyncGrowth.isChecked() ? 1 : 0);

        // 上传队列数据模型
        PrepareUploadFile puModel = new PrepareUploadFile();
        puModel.setMethodType(HttpExcutor.MethodType.POST);
        // This random key is reused as the cached entry's article id and, through it, as the
        // growth story's id, which ties the queued task to both local records.
        puModel.setPrimaryKey(UUIDUtil.createUUID());
        puModel.setRequest(rqt);
        puModel.setTaskCreateTime(System.currentTimeMillis());
        puModel.setUrl("https://api.example/kid4/school/class/family/saveArticle");

        // 界面呈现模型
        ClassCircleIndex ccModel = new ClassCircleIndex();
        // The display entry is marked as sending and stamped with the local user and class so the
        // list can show it before the upload finishes.
        ccModel.setSending(true);
        ccModel.setLocalUserId(UserSingleton.getInstance().getUserId());
        ccModel.setLocalClassId(UserSingleton.getInstance().getClassId());
        ccModel.setCreatedTime(System.currentTimeMillis());
        ccModel.setHeadImgUrl(UserSingleton.getInstance().getPortraitUrl());
        ccModel.setArticleId(puModel.getPrimaryKey());
        ccModel.setArticleContent(rqt.getContent());
        ccModel.setArticlePlace(rqt.getArticlePlace());
        ccModel.setEditorId(UserSingleton.getInstance().getUserId());
        ccModel.setEditorName(rqt.getEditorName());
        ccModel.setVoiceUrl(strVoiceURL);
        ccModel.setVoiceTime(countVoiceSecond);
        ccModel.setMsgType("classcircle");
        ccModel.setPhotoList(new ArrayList<ClassCirclePhoto>());
        if (photoData.size() > 0) {
            for (BasePhotoModel e : photoData) {
                ClassCirclePhoto tmpModel = new ClassCirclePhoto();
                tmpModel.setImageOriginalType(e.getImageOriginalType());
                // Thumbnails always get a "file:/" prefix; originals get it only for type "P", so
                // a video's original URL stays a plain path.
                tmpModel.setImageThumbailUrl(("file:/" + e.getImageThumbailUrl()));
                if ("P".equals(e.getImageOriginalType()))
                    tmpModel.setImageOriginalUrl("file:/" + e.getImageOriginalUrl());
                else
                    tmpModel.setImageOriginalUrl(e.getImageOriginalUrl());
                ccModel.getPhotoList().add(tmpModel);
            }
        }

        // 本地缓存
        @SuppressWarnings("unchecked")
        ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE);
        // Read, append, save: a missing list starts empty, and the whole list is written back with
        // the new entry at the end.
        if (listClassCircle == null)
            listClassCircle = new ArrayList<>();
        listClassCircle.add(ccModel);
        // The entry is saved before queuing, so it is in the local list even when
        // UploadDataService.getInstance() returns null and nothing is queued.
        SharePreferenceUtil.saveObject(this, UploadQueueConfig.REMARK_CLASSCIRCLE, listClassCircle);

        //将发布的效果存入成长档案中
        if (rqt.getSaveMode() == 1)
            createBabyStory(ccModel);
        // 加入上传队列
        if (UploadDataService.getInstance() != null)
            UploadDataService.getInstance().enQueue(puModel);

        //发送刷新广播
        BaseEventMsg msgSender = new BaseEventMsg();
        // Posts a BaseEventMsg with id 37 on the default EventBus after the local caches and the
        // queue have been updated.
        msgSender.setMsgId(37);
        EventBus.getDefault().post(msgSender);

        // 消息提示
        DialogUtil.ToastMsg(this, "消息稍后自动上传");

        //最后结束掉此Activity
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaving with text in the box asks first; with an empty box the screen closes at
                // once.
                if (!TextUtils.isEmpty(txtInput.getText().toString())) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ClassCircleCreateActivity.this);
                    builder.setTitle("返回确认");
                    builder.setMessage("输入内容将会丢失");
                    // The negative button carries the confirm label and finishes; the positive
                    // one, labelled cancel, only closes the dialog.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setPositiveButton("取消", null);
                    builder.show();

                } else {
                    finish();
                }
                break;
            case R.id.right_btn:
                // 退出编辑状态
                hideKeyboard();

                // 信息验证
                String strMsg = txtInput.getText().toString().trim();
                // A post needs at least one of non-blank text, a voice URL or a selected photo;
                // blank-only text with nothing else is refused.
                if (TextUtils.isEmpty(strMsg) && strVoiceURL == null && getListPhoto().size() == 0) {
                    DialogUtil.ToastMsg(this, "内容不能为空!");
                    break;
                }

                // 信息过长
                if (!TextUtils.isEmpty(strMsg) && strMsg.length() > 1000) {
                    DialogUtil.ToastMsg(this, "内容字数不能超过1000字!");
                    break;
                }

                // 准备提交数据
                commitData();
                break;

            case R.id.record_button:
                // 检查录音权限
                if (!CheckPowerIsOpenUtil.isHasRecordPermission(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "尚未开启录音权限", Toast.LENGTH_SHORT).show();
                    return;
                }

                hideKeyboard();
                // A new popup is built on each press, seeded with the current recording state so
                // an earlier recording can be replayed or replaced.
                recordWindow = new RecordPopupWindow(this, isHaveRecorded, strVoiceURL, time);//实例化录音的弹出框
                recordWindow.showAtLocation((View) this.findViewById(R.id.pop_ly), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.imgEmotion:
                // hide the input method
                if (faceLinearLayout.getVisibility() != View.VISIBLE) {
                    hideKeyboard();
                    faceLinearLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.lyPlacePick:
                // The chosen address comes back in onActivityResult under ACTION_MAP_LOCATION.
                Intent intent = new Intent(this, LocationSelectorActivity.class);
                startActivityForResult(intent, ACTION_MAP_LOCATION);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: close the emoticon panel, then abort an open recording popup,
        // and only then leave the screen.
        if (faceLinearLayout.getVisibility() == View.VISIBLE) {
            faceLinearLayout.setVisibility(View.GONE);
        } else if (recordWindow != null && recordWindow.isShowing()) {
            // Recording is cancelled, a delete message is sent and only then is the popup
            // dismissed, so the popup closes after the discard has been reported.
            recordWindow.cancelRecord();//取消录音
            recordWindow.sendDeleteMsg();//发送删除录音消息
            recordWindow.dismiss();//关闭弹框
        } else {
            if (!TextUtils.isEmpty(txtInput.getText().toString())) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ClassCircleCreateActivity.this);
                builder.setTitle("返回确认");
                builder.setMessage("输入内容将会丢失");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setPositiveButton("取消", null);
                builder.show();
            } else {
                // With no text the default back handling runs without a dialog.
                super.onBackPressed();
            }

        }
    }

    private void hideKeyboard() {
        // Uses the text box's window token, so it hides the keyboard for this window regardless of
        // which view has focus.
        imm.hideSoftInputFromWindow(txtInput.getWindowToken(), 0);
    }

    @Override
    public void onEmotionSelected(String strText) {
        // Inserts at the cursor's start, converting the face text to a spannable through
        // EmotionUtil.
        int index = txtInput.getSelectionStart();
        txtInput.getText().insert(index,
                EmotionUtil.String2SpannableString(strText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is checked before data is read; a cancelled picker leaves txtLocation
        // unchanged.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case ACTION_MAP_LOCATION:
                String mAddress = data.getStringExtra("strAddr");
                txtLocation.setText(mAddress);
                break;

            default:
                break;
        }
    }

    /**
     * 保存当前成长档案记录到本地
     *
     * @param model
     */
    private void createBabyStory(ClassCircleIndex model) {
        /* 先保存在本地 */
        Story srModel = new Story();
        // Reusing the article id keeps the story and the class-circle entry under the same key.
        srModel.setStoryId(model.getArticleId());
        srModel.setSending(true);
        srModel.setLocalUserId(UserSingleton.getInstance().getUserId());
        srModel.setLocalChildId(UserSingleton.getInstance().getChildIdFamilyCurrent());
        srModel.setCreatedBy(UserSingleton.getInstance().getUserId());
        srModel.setChildId(UserSingleton.getInstance().getChildIdFamilyCurrent());
        srModel.setCreatorPortraitUrl(UserSingleton.getInstance().getPortraitUrl());
        srModel.setCreatedDatetime(model.getCreatedTime());
        srModel.setFirstFlag(0);
        srModel.setFirstType("");
        srModel.setStoryPlace(model.getArticlePlace());
        srModel.setVoiceUrl(model.getVoiceUrl());
        // Voice length comes from the field rather than the model, the same value the entry was
        // given in commitData.
        srModel.setVoiceTime(countVoiceSecond);
        srModel.setStoryDesc(model.getArticleContent());
        srModel.setImageList(new ArrayList<StoryImage>());
        // Media URLs are copied from the entry, so they carry the same "file:/" prefixes applied
        // in commitData.
        if (model.getPhotoList().size() > 0) {
            for (ClassCirclePhoto e : model.getPhotoList()) {
                StoryImage tmpModel = new StoryImage();
                tmpModel.setMediaType(e.getImageOriginalType());
                tmpModel.setImageThumbailUrl(e.getImageThumbailUrl());
                tmpModel.setImageOriginalUrl(e.getImageOriginalUrl());
                srModel.getImageList().add(tmpModel);
            }
        }

        // 本地缓存
        @SuppressWarnings("unchecked")
        ArrayList<Story> listStory = (ArrayList<Story>) SharePreferenceUtil.readObject(this, UploadQueueConfig.REMARK_BABYSTORY);
        // Same read, append, save pattern as the class-circle cache, under the growth-story key.
        if (listStory == null)
            listStory = new ArrayList<>();
        listStory.add(srModel);
        SharePreferenceUtil.saveObject(this, UploadQueueConfig.REMARK_BABYSTORY, listStory);
    }

    private void initFacePage() {
        List<View> lv = new ArrayList<View>();
        // Six pages are built, each a grid whose FaceAdapter receives its page index.
        for (int i = 0; i < 6; i++) {
            lv.add(getGridView(i));
        }

        final FacePageAdeapter adapter = new FacePageAdeapter(lv, faceViewPager);
        faceViewPager.setAdapter(adapter);
        // The pager opens on currentPage, which starts at 0 for a new screen.
        faceViewPager.setCurrentItem(currentPage);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(faceViewPager);
        adapter.notifyDataSetChanged();
        faceLinearLayout.setVisibility(View.GONE);
        // Only onPageSelected does work here; it records the page for the index arithmetic in the
        // grid click handler.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                currentPage = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private GridView getGridView(int i) {
        GridView gv = new GridView(this);
        // Seven columns per page; cell 20 of each page is handled as a delete key.
        gv.setNumColumns(7);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(Color.TRANSPARENT);
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(DensityUtil.dip2px(5));
        gv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        gv.setGravity(Gravity.CENTER);
        gv.setAdapter(new FaceAdapter(this, i));
        // forbidenScroll stops the grid from scrolling on drag, leaving taps to select cells.
        gv.setOnTouchListener(forbidenScroll());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delete key: if the character before the cursor is "]" and a "[" comes earlier,
                // the whole bracketed token is removed, e.g. "hi[ab]" with the cursor at 6 deletes
                // 2 to 6 and leaves "hi"; otherwise only one character goes. With the cursor at 0
                // nothing happens.
                if (position == 20) {
                    int selection = txtInput.getSelectionStart();
                    String text = txtInput.getText().toString();
                    if (selection > 0) {
                        // 光标前一个字符
                        String text2 = text.substring(selection - 1, selection);
                        int start = text.lastIndexOf("[", selection - 1);
                        if ("]".equals(text2) && start >= 0) {
                            int end = selection;
                            txtInput.getText().delete(start, end);
                            return;
                        }
                        txtInput.getText().delete(selection - 1, selection);
                    }
                } else {
                    // Face index is page times 20 plus position, e.g. page 2, position 5 gives 45;
                    // indexes past the map's size are ignored.
                    int count = currentPage * 20 + position;

                    if (count < FaceConfig.getFaceMap().size()) {
                        // Takes the drawable id at the same index in values() as the key in keys,
                        // relying on both following the map's iteration order.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                (Integer) FaceConfig.getFaceMap().values()
                                        .toArray()[count]);

                        if (null != bitmap) {
                            int rawHeigh = bitmap.getHeight();
                            int rawWidth = bitmap.getWidth();
                            int newHeight = 56;
                            int newWidth = 56;
                            // 计算缩放因子
                            float heightScale = ((float) newHeight) / rawHeigh;
                            float widthScale = ((float) newWidth) / rawWidth;
                            // 新建立矩阵
                            Matrix matrix = new Matrix();
                            matrix.postScale(widthScale, heightScale);
                            // 压缩后图片的宽和高以及kB大小均会变化
                            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                    rawWidth, rawHeigh, matrix, true);
                            ImageSpan imageSpan = new ImageSpan(
                                    ClassCircleCreateActivity.this.getApplicationContext(),
                                    newBitmap);
                            // The image span covers the key from its first "[" through its first
                            // "]", e.g. key "[ab]" is spanned over 0 to 4.
                            String emojiStr = keys.get(count);

                            SpannableString spannableString = new SpannableString(
                                    emojiStr);
                            spannableString.setSpan(imageSpan,
                                    emojiStr.indexOf('['),
                                    emojiStr.indexOf(']') + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The image path sets the text size and appends the span at the end of
                            // the text, not at the cursor.
                            txtInput.setTextSize(16);
                            txtInput.append(spannableString);
                        } else {
                            // Without a bitmap the key text is inserted at the cursor, the whole
                            // text is reset and the cursor is moved just past the inserted key.
                            String ori = txtInput.getText().toString();
                            int index = txtInput.getSelectionStart();
                            StringBuilder stringBuilder = new StringBuilder(ori);
                            stringBuilder.insert(index, keys.get(count));
                            txtInput.setText(stringBuilder.toString());
                            txtInput.setSelection(index + keys.get(count).length());
                        }
                    }
                }
            }
        });
        return gv;
    }

    private View.OnTouchListener forbidenScroll() {
        return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_MOVE consumes drags; down and up events return false so
                // item clicks still work.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        };
    }
}
