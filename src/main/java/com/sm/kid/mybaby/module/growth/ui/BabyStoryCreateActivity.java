/*
 * Composes a growth-story entry made of text with emoticons, photos or videos, an optional voice
 * recording, a date and a place, then hands it to a background upload queue instead of sending it
 * directly. commitData turns the selected media into StoryImage records and wraps a StorySaveRqt
 * in a PrepareUploadFile keyed by a fresh UUID. It also saves a local Story under that same key,
 * marked as sending, into a list kept in shared preferences. The upload task is then enqueued, an
 * event with id 37 is posted, and the screen closes. Recording state is kept in sync with
 * RecordPopupWindow through event-bus messages 3605 and 3608.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpExcutor;
import com.sm.kid.mybaby.common.ui.BasePhotoBatchActivity;
import com.sm.kid.mybaby.common.ui.LocationSelectorActivity;
import com.sm.kid.mybaby.common.ui.TakePicActivity;
import com.sm.kid.mybaby.common.util.EmotionUtil;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.EmotionPickerView;
import com.sm.kid.mybaby.common.view.RecordPopupWindow;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.growth.entity.StoryImage;
import com.sm.kid.mybaby.module.growth.entity.StorySaveRqt;
import com.sm.kid.mybaby.module.home.entity.PhotoSelectorEntity;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BabyStoryCreateActivity extends BasePhotoBatchActivity implements View.OnClickListener, EmotionPickerView.onEmotionListener {
    private TextView                txtTime         ;//时间
    private TextView                txtLocation     ;//地点
    private EmotionPickerView       viewEmotion     ;
    private EditText                txtInput        ;
    private InputMethodManager      imm             ;
    /**
     * Request code for the location picker; onActivityResult uses it to recognise that picker's
     * result.
     */
    private static final int        ACTION_MAP_LOCATION  = 2 ;
    /**
     * Both coordinates stay 0 unless a location is picked, and those values are sent with the
     * story either way.
     */
    private double                  longitude       ;//记录地理的经纬度
    private double                  latitude        ;
    private Button mRecordButton;
    private RecordPopupWindow recordWindow;
    /**
     * isHaveRecorded, strVoiceURL and time are passed into each new RecordPopupWindow, so
     * reopening the recorder can show an existing recording.
     */
    private boolean isHaveRecorded = false;
    private String strVoiceURL;  //录音的下载路径
    private int time = 0 ;//记录录音时长
    /**
     * Recording length sent as the story's voice time. It is refreshed from the popup on every
     * event-bus message.
     */
    private long countVoiceSecond;
    private TextView txtPublishTime;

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
        setContentView(R.layout.activity_baby_story_create);
        super.onCreate(savedInstanceState);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        viewEmotion = (EmotionPickerView) findViewById(R.id.viewEmotion);
        viewEmotion.setOnEmotionListener(this);

        txtInput = (EditText) findViewById(R.id.txtInput);
        txtInput.setHint("记录下珍贵的成长时刻吧");
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // Opening the keyboard hides the emoticon panel. Returning false lets the EditText still
        // handle the touch for focus and cursor placement.
        txtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewEmotion.setVisibility(View.GONE);
                return false;
            }
        });

        GridView photoGridView = (GridView)findViewById(R.id.gridView);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 最后一项是添加按钮
                if(position == photoAdapter.getCount() - 1){
                    addPhoto(TakePicActivity.PhotoTargetType.GALAX_WV);
                }
                else{
                    broswerMedia(position);
                }
            }
        });

        mRecordButton = (Button) findViewById(R.id.record_button);
        mRecordButton.setOnClickListener(this);
        txtPublishTime = (TextView) findViewById(R.id.date_TextView);
        txtPublishTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        // txtPublishTime and txtTime both start at today. commitData later parses txtTime with
        // TimeUtil.getDate1, and the date dialog rewrites txtTime as yyyy-MM-dd.
        txtPublishTime.setText(TimeUtil.dealTime3(new Date()));
        txtTime.setText(TimeUtil.dealTime3(new Date()));
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        // Any event-bus message first copies the popup's current URL and duration, before the
        // message id is checked.
        if(recordWindow != null)
        {
            strVoiceURL = recordWindow.getVoiceUrl();
            countVoiceSecond = recordWindow.getRecordTime();
        }
        // Counts as recorded only when the popup actually produced a URL. time is updated only on
        // this path.
        if (3605 == msg.getMsgId()) {
            if (null != strVoiceURL) {
                mRecordButton.setBackgroundResource(R.drawable.voice1) ;
                isHaveRecorded = true;
                time = recordWindow.getRecordTime() ;
            }
        }else if(3608 == msg.getMsgId()){// 录音只要是删除 或者取消 就置空
            isHaveRecorded = false;
            if(null != strVoiceURL){
                mRecordButton.setBackgroundResource(R.drawable.voice2);
            }
            strVoiceURL = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        this.back.setVisibility(View.VISIBLE);
        this.title.setText("成长日志");
        right_btn.setText("发布");
        right_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        switch (i) {
            case R.id.back:
                // The back button asks for confirmation only when text was typed; photos or a
                // recording alone do not trigger the prompt.
                if(!TextUtils.isEmpty(txtInput.getText().toString())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("返回确认");
                    builder.setMessage("输入内容将会丢失");
                    // The confirm label sits on the negative button and is the one that finishes;
                    // the positive cancel button simply closes the dialog.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setPositiveButton("取消",null);
                    builder.show();
                }
                else{
                    this.finish();
                }
                break;
            case R.id.right_btn://发布
                hideKeyboard();
                String strMsg = txtInput.getText().toString().trim();
                // Publishing is rejected only when the trimmed text is empty and there are no
                // photos, so media alone is enough to publish.
                if(TextUtils.isEmpty(strMsg) && getListPhoto().size() == 0){
                    DialogUtil.ToastMsg(this, "内容不能为空!") ;
                    break;
                }
                // The 1000-character limit applies to the trimmed text, but commitData sends the
                // untrimmed input.
                if(!TextUtils.isEmpty(strMsg) && strMsg.length() > 1000){
                    DialogUtil.ToastMsg(this, "宝宝动态长度不能超过1000个文字！") ;
                    break;
                }
                commitData() ;
                break ;
            case R.id.record_button:
                hideKeyboard();
                if (viewEmotion.getVisibility() == View.VISIBLE) {
                    viewEmotion.setVisibility(View.GONE);
                }
                // A new popup is built on every press and keeps the earlier recording state; the
                // field is reused by onBackPressed and onEventMainThread.
                recordWindow = new RecordPopupWindow(this,isHaveRecorded,strVoiceURL,time);
                recordWindow.showAtLocation((View) findViewById(R.id.pop_ly),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0) ;
                break;
            case R.id.imgEmotion:
                if(viewEmotion.getVisibility() != View.VISIBLE){
                    hideKeyboard();
                    viewEmotion.setVisibility(View.VISIBLE) ;
                }
                break;
            case R.id.ryMap:
                Intent intent = new Intent(this, LocationSelectorActivity.class);
                startActivityForResult(intent, ACTION_MAP_LOCATION);
                break;
            case R.id.ryTimePicker:
                // onCreateDialog is called directly rather than through showDialog, so each press
                // builds a fresh picker that starts at today, not at the date chosen before.
                Dialog starttimeDialog = onCreateDialog(241);
                if (starttimeDialog != null && !starttimeDialog.isShowing()) {
                    starttimeDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id){
        Dialog dialog = null ;
        if(id == 241){
            Calendar calendar = Calendar.getInstance();
            dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // This Date constructor expects the year minus 1900 and a zero-based month,
                    // which matches the values the picker delivers.
                    Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    txtTime.setText(df.format(date));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        else{
            dialog = super.onCreateDialog(id);
        }
        return dialog ;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the emoticon panel, then cancels and dismisses an open recorder, then
        // asks for confirmation if text was typed. Only after all of these does it fall through to
        // the default behaviour.
        if (viewEmotion.getVisibility() == View.VISIBLE) {
            viewEmotion.setVisibility(View.GONE);
        }else if((recordWindow != null) && recordWindow.isShowing())
        {
            recordWindow.cancelRecord();
            recordWindow.sendDeleteMsg();
            recordWindow.dismiss();
        } else if(!TextUtils.isEmpty(txtInput.getText().toString())){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("返回确认");
            builder.setMessage("输入内容将会丢失");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setPositiveButton("取消",null);
            builder.show();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless the picker returned RESULT_OK. Missing coordinate extras read as 0.
        if (resultCode == this.RESULT_OK) {
            switch (requestCode) {
                case ACTION_MAP_LOCATION:
                    String address = data.getStringExtra("strAddr");
                    latitude = data.getDoubleExtra("latitude",0);
                    longitude = data.getDoubleExtra("longitude",0);
                    txtLocation.setText(address);
                    break;
                default:
                    break;
            }
        }
    }

    private void hideKeyboard(){
        imm.hideSoftInputFromWindow(txtInput.getWindowToken(), 0);
    }

    @Override
    public void onEmotionSelected(String strText) {
        // Inserts the emoticon at the start of the current selection, converted to a spannable so
        // it can render as an image.
        int index = txtInput.getSelectionStart() ;
        txtInput.getText().insert(index, EmotionUtil.String2SpannableString(strText)) ;
    }

    private void commitData(){
        List<StoryImage> photoData = new ArrayList<>() ;
        // Each selected item becomes one StoryImage. Items with a video path are treated as
        // videos, whose thumbnail is the image file; all other items are photos.
        if(getListPhoto().size() > 0){
            for(PhotoSelectorEntity e: getListPhoto()){
                File fileImage = new File(e.getFilePath());
                File fileVideo = null ;
                if(!TextUtils.isEmpty(e.getVideoPath())){
                    fileVideo = new File(e.getVideoPath());
                }
                String downImageURL = fileImage.getAbsolutePath();
                if(TextUtils.isEmpty(downImageURL)){
                    // An empty path here returns from commitData entirely: nothing is queued, no
                    // toast is shown and the screen stays open.
                    return ;
                }

                String downVideoURL = null ;
                String mediaType = null ;
                String originalType = null ;
                File fileCalculate = null ;
                if(fileVideo != null){
                    downVideoURL = fileVideo.getAbsolutePath();
                    if(TextUtils.isEmpty(downVideoURL)){
                        return ;
                    }
                    mediaType = "V" ;
                    originalType = "mp4" ;
                    fileCalculate = fileVideo ;

                }
                else{
                    downVideoURL = downImageURL ;
                    mediaType = "P" ;
                    originalType = "jpg" ;
                    fileCalculate = fileImage ;
                }

                final StoryImage model = new StoryImage() ;
                model.setMediaType(mediaType);
                // Size is in kilobytes from integer division, so a 1536000-byte file records 1500.
                // For videos the size and date come from the video file, not the thumbnail.
                model.setImageOriginalSize(fileCalculate.length() / 1024);
                model.setImageOriginalType(originalType);
                model.setImageOriginalUrl(downVideoURL);
                model.setImageThumbailUrl(downImageURL);
                model.setMediaDate(fileCalculate.lastModified());

                photoData.add(model);
            }
        }


        final StorySaveRqt rqt = new StorySaveRqt() ;
        rqt.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
        rqt.setStoryDesc(txtInput.getText().toString());
        rqt.setVoiceUrl(strVoiceURL);
        rqt.setVoiceTime(countVoiceSecond);
        rqt.setImageList(photoData);
        // The first-type, first-flag and public-range values are fixed here and cannot be changed
        // from this screen.
        rqt.setFirstType("");
        rqt.setFirstFlag(0);
        rqt.setStoryPlace(txtLocation.getText().toString());//传递地点
        rqt.setStoryDatetime(TimeUtil.getDate1(txtTime.getText().toString()).getTime());//传递时间
        rqt.setPublicRange("0");
        rqt.setStoryLatitude(latitude);
        rqt.setStoryLongitude(longitude);

        // The UUID set here becomes the local story id as well, which ties the queued upload to
        // its "sending" placeholder.
        final PrepareUploadFile puModel = new PrepareUploadFile() ;
        puModel.setMethodType(HttpExcutor.MethodType.POST);
        puModel.setPrimaryKey(UUIDUtil.createUUID());
        puModel.setRequest(rqt);
        puModel.setTaskCreateTime(System.currentTimeMillis());
        puModel.setUrl("https://appservice.example/kid4/school/story/saveStory");

        // 本地临时记录，以上传任务的主键作为成长日志的ID，上传完成前显示为发送中
        final Story srModel = new Story() ;
        srModel.setStoryId(puModel.getPrimaryKey());
        srModel.setSending(true);
        srModel.setLocalUserId(UserSingleton.getInstance().getUserId());
        srModel.setLocalChildId(UserSingleton.getInstance().getChildIdFamilyCurrent());

        srModel.setCreatedBy(UserSingleton.getInstance().getUserId());
        srModel.setChildId(UserSingleton.getInstance().getChildIdFamilyCurrent());
        srModel.setCreatorPortraitUrl(UserSingleton.getInstance().getPortraitUrl());
        srModel.setCreatedDatetime(rqt.getCreatedDatetime());
        srModel.setFirstFlag(rqt.getFirstFlag());
        srModel.setFirstType(rqt.getFirstType());
        srModel.setStoryPlace(rqt.getStoryPlace());
        srModel.setVoiceUrl(rqt.getVoiceUrl());
        srModel.setVoiceTime(countVoiceSecond);
        srModel.setStoryDesc(rqt.getStoryDesc());
        srModel.setImageList(new ArrayList<StoryImage>());
        if(photoData.size() > 0){
            for(StoryImage e : photoData){
                StoryImage tmpModel = new StoryImage() ;
                tmpModel.setMediaType(e.getMediaType());
                tmpModel.setImageThumbailUrl("file:/" + e.getImageThumbailUrl());
                if("P".equals(e.getMediaType())){
                    tmpModel.setImageOriginalUrl("file:/" + e.getImageOriginalUrl());
                }
                else{
                    tmpModel.setImageOriginalUrl(e.getImageOriginalUrl());
                }

                srModel.getImageList().add(tmpModel) ;
            }
        }

        // 将成长日志的保存的位置选择sharepreference
        ArrayList<Story> listStory = (ArrayList) SharePreferenceUtil.readObject(this, UploadQueueConfig.REMARK_BABYSTORY);
        // Read-modify-write of the whole pending list. A null read, meaning nothing has been
        // stored yet, starts a new list, and the new story is appended without any duplicate
        // check.
        if (listStory == null) {
            listStory = new ArrayList<Story>();
        }
        listStory.add(srModel);
        SharePreferenceUtil.saveObject(this, UploadQueueConfig.REMARK_BABYSTORY, listStory);


        // If no upload service instance exists, the local placeholder is still saved but no upload
        // is queued.
        if(UploadDataService.getInstance() != null){
            UploadDataService.getInstance().enQueue(puModel);
        }

        BaseEventMsg msgSender = new BaseEventMsg();
        // Posted after the placeholder is saved, so listeners reading shared preferences can
        // already find the new story.
        msgSender.setMsgId(37);
        EventBus.getDefault().post(msgSender);

        DialogUtil.ToastMsg(this, "消息稍后自动上传") ;
        finish();

    }
}
