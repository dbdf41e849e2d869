/*
 * Shows a class's course schedule one week at a time, either as a day-by-day list or as a single
 * image. initView reads the intent extras, sets up the views, fills the week header and highlights
 * today's weekday, and loadData then fetches the week that holds mCalendar. The shared state is
 * mCalendar: the previous and next buttons move it by one week, then call updateUI and loadData.
 * When a reply arrives, the adapter and image are reset and refilled, and a text or image view is
 * chosen from the content unless the intent forced one. The weekday cells only change which day
 * the adapter shows and do not reload.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.ImageBrowserActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.school.adapter.SyllabusAdapter;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.CourseScheduleDaily;
import com.sm.kid.mybaby.module.school.entity.CourseScheduleUnit;
import com.sm.kid.mybaby.module.school.entity.CourseScheduleWeek;
import com.sm.kid.mybaby.module.school.entity.CourseScheduleWeekRes;
import com.sm.kid.mybaby.module.school.entity.SyllabusSchoolIndexParam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 学校课程表信息
 */
public class SyllabusActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener
{
    /**
     * 显示控件
     */
    private TextView txtPreDay, txtCurDay, txtNextDay;
    
    /**
     * 列表
     */
    private PullToRefreshListView ptrView;
    /**
     * Holds the loaded week and the selected weekday index that switchUI sets; starts with an
     * empty week until a reply is accepted.
     */
    private SyllabusAdapter mAdapter;
    
    /**
     * 日期
     */
    private TextView txtDate1, txtDate2, txtDate3, txtDate4, txtDate5;
    
    /**
     * 日期点击
     */
    private View lyWeek1, lyWeek2, lyWeek3, lyWeek4, lyWeek5;
    
    /**
     * 日期控件
     */
    private Calendar mCalendar;
    
    /**
     * 班级圈 模型数据
     */
    private ClassCircleIndex mModelClassCircle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, and loadData runs after it, because loadData
        // needs mCalendar and the views that initView assigns.
        setContentView(R.layout.activity_syllabus);
        super.onCreate(savedInstanceState);
        loadData();
    }
    
    /**
     * 读模式：0非指定模式，1文字模式，2图片模式
     */
    private int readMode;
    
    @Override
    public void initView()
    {
        super.initView();
        // Extras: "readMode" forces text or image after the first load, "model" is the starting
        // date, and "modelClassCircle" optionally overrides which class is queried.
        readMode = getIntent().getIntExtra("readMode", 0);
        mCalendar = (Calendar)getIntent().getSerializableExtra("model");
        mModelClassCircle = (ClassCircleIndex)getIntent().getSerializableExtra("modelClassCircle");
        // With no "model" extra the screen opens on the current date.
        if (mCalendar == null)
        {
            mCalendar = Calendar.getInstance();
        }
        // Clearing the time of day keeps mCalendar at midnight of its date, and the one-week moves
        // in onClick keep that time.
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        back.setVisibility(View.VISIBLE);
        title.setText("课表");
        txtPreDay = (TextView)findViewById(R.id.txtPreDay);
        txtCurDay = (TextView)findViewById(R.id.txtCurDay);
        txtNextDay = (TextView)findViewById(R.id.txtNextDay);
        txtPreDay.setOnClickListener(this);
        txtNextDay.setOnClickListener(this);
        // 列表
        mAdapter = new SyllabusAdapter(this, 0, 0, new ArrayList<>(), new CourseScheduleWeek());
        ptrView = (PullToRefreshListView)findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);
        // 日期
        txtDate1 = (TextView)findViewById(R.id.txtDate1);
        txtDate2 = (TextView)findViewById(R.id.txtDate2);
        txtDate3 = (TextView)findViewById(R.id.txtDate3);
        txtDate4 = (TextView)findViewById(R.id.txtDate4);
        txtDate5 = (TextView)findViewById(R.id.txtDate5);
        // 日期点击
        lyWeek1 = findViewById(R.id.lyWeek1);
        lyWeek2 = findViewById(R.id.lyWeek2);
        lyWeek3 = findViewById(R.id.lyWeek3);
        lyWeek4 = findViewById(R.id.lyWeek4);
        lyWeek5 = findViewById(R.id.lyWeek5);
        // 图片
        imgContent = (ImageView)findViewById(R.id.imgContent);
        imgContent.setOnClickListener(this);
        // updateUI fills the dates for mCalendar's week, but switchCurrentWeekDay highlights by
        // the real current day, even when the extra opened a different week.
        updateUI();
        switchCurrentWeekDay();
    }
    
    /**
     * 切换当前周的日期
     */
    private void switchCurrentWeekDay()
    {
        // Calendar numbers SUNDAY as 1 and MONDAY to FRIDAY as 2 to 6. On Saturday or Sunday it
        // returns, leaving no cell highlighted and the adapter's index unchanged. For Wednesday
        // (4), it calls switchUI(2), which highlights lyWeek3.
        int num = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (num < Calendar.MONDAY || num > Calendar.FRIDAY)
        {
            return;
        }
        switchUI((num - 2));
    }
    
    /**
     * 切换某一天
     * 
     * @param value
     */
    private void switchUI(int value)
    {
        // Values 0 to 4 map to lyWeek1 to lyWeek5: the chosen cell turns white and the other four
        // get bg_color2. Any other value leaves the backgrounds as they were but is still passed
        // to the adapter below.
        switch (value)
        {
        case 0:
            lyWeek1.setBackgroundResource(R.color.white);
            lyWeek2.setBackgroundResource(R.color.bg_color2);
            lyWeek3.setBackgroundResource(R.color.bg_color2);
            lyWeek4.setBackgroundResource(R.color.bg_color2);
            lyWeek5.setBackgroundResource(R.color.bg_color2);
            break;
        
        case 1:
            lyWeek1.setBackgroundResource(R.color.bg_color2);
            lyWeek2.setBackgroundResource(R.color.white);
            lyWeek3.setBackgroundResource(R.color.bg_color2);
            lyWeek4.setBackgroundResource(R.color.bg_color2);
            lyWeek5.setBackgroundResource(R.color.bg_color2);
            break;
        
        case 2:
            lyWeek1.setBackgroundResource(R.color.bg_color2);
            lyWeek2.setBackgroundResource(R.color.bg_color2);
            lyWeek3.setBackgroundResource(R.color.white);
            lyWeek4.setBackgroundResource(R.color.bg_color2);
            lyWeek5.setBackgroundResource(R.color.bg_color2);
            break;
        
        case 3:
            lyWeek1.setBackgroundResource(R.color.bg_color2);
            lyWeek2.setBackgroundResource(R.color.bg_color2);
            lyWeek3.setBackgroundResource(R.color.bg_color2);
            lyWeek4.setBackgroundResource(R.color.white);
            lyWeek5.setBackgroundResource(R.color.bg_color2);
            break;
        
        case 4:
            lyWeek1.setBackgroundResource(R.color.bg_color2);
            lyWeek2.setBackgroundResource(R.color.bg_color2);
            lyWeek3.setBackgroundResource(R.color.bg_color2);
            lyWeek4.setBackgroundResource(R.color.bg_color2);
            lyWeek5.setBackgroundResource(R.color.white);
            break;
        
        default:
            break;
        
        }
        // The adapter shows the course units of the chosen weekday, so it must be redrawn after
        // the index changes.
        mAdapter.setWeekIndex(value);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * 点击事件
     * 
     * @param arg0
     */
    @Override
    public void onClick(View arg0)
    {
        super.onClick(arg0);
        switch (arg0.getId())
        {
        case R.id.back:
            // 功能返回
            finish();
            break;
        
        case R.id.txtModeText:
            // 文字
            setReadMode(true);
            break;
        
        case R.id.txtModeImage:
            // 图片
            setReadMode(false);
            break;
        
        case R.id.txtPreDay:
            // Adding -1 to WEEK_OF_MONTH moves the date back seven days, carrying across month and
            // year ends. The header is redrawn before the request so it changes at once, while the
            // highlighted weekday stays as it was.
            mCalendar.add(Calendar.WEEK_OF_MONTH, -1);
            updateUI();
            loadData();
            break;
        
        case R.id.txtNextDay:
            mCalendar.add(Calendar.WEEK_OF_MONTH, 1);
            updateUI();
            loadData();
            break;
        
        case R.id.lyWeek1:
            // 日期
            switchUI(0);
            break;
        
        case R.id.lyWeek2:
            // 日期
            switchUI(1);
            break;
        
        case R.id.lyWeek3:
            // 日期
            switchUI(2);
            break;
        
        case R.id.lyWeek4:
            // 日期
            switchUI(3);
            break;
        
        case R.id.lyWeek5:
            // 日期
            switchUI(4);
            break;
        
        case R.id.imgContent:
            // 图片
            if (!TextUtils.isEmpty(currentPhotoUrl))
            {
                ArrayList<MediaPlayEntity> listObj = new ArrayList<MediaPlayEntity>();
                MediaPlayEntity objModel = new MediaPlayEntity();
                objModel.setPhoto(true);
                objModel.setThumbURL(currentPhotoUrl);
                objModel.setImageURL(currentPhotoUrl);
                objModel.setVideoURL(currentPhotoUrl);
                listObj.add(objModel);
                Intent intent = new Intent(this, ImageBrowserActivity.class);
                intent.putExtra("mediaData", listObj);
                intent.putExtra("type", 0);
                startActivityNormal(intent);
            }
            break;
        
        default:
            break;
        
        }
    }
    
    /**
     * 业务 区
     */
    
    /**
     * 当前周的课表图片地址
     */
    private String currentPhotoUrl;
    
    /**
     * 加载数据
     */
    private void loadData()
    {
        // The request covers the week around mCalendar, with its bounds computed by TimeUtil, the
        // same bounds updateUI shows in the header.
        long startT = TimeUtil.getStartTimeOfWeek(mCalendar);
        long endT = TimeUtil.getEndTimeOfWeek(mCalendar);
        // 参数
        final SyllabusSchoolIndexParam param = new SyllabusSchoolIndexParam();
        // The class defaults to the signed-in user's class, and a ClassCircleIndex passed in the
        // intent replaces it.
        param.setClassId(UserSingleton.getInstance().getClassId());
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        param.setDateStart(startT);
        param.setDateEnd(endT);
        if (mModelClassCircle != null)
        {
            param.setClassId(mModelClassCircle.getClassId());
        }
        
        // 执行
        AsyncTaskWithProgressT<CourseScheduleWeekRes> mTask = new AsyncTaskWithProgressT<CourseScheduleWeekRes>()
        {
            
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }
            
            @Override
            protected CourseScheduleWeekRes doInBackground(Void... params)
            {
                String url = "https://appservice.example/kid4/school/course/getCourseSchedulePlatformWeek";
                CourseScheduleWeekRes response = HttpCommand.genericMethod(SyllabusActivity.this, param, url, CourseScheduleWeekRes.class);
                return response;
            }
            
            @Override
            protected void onPostExecute(CourseScheduleWeekRes result)
            {
                super.onPostExecute(result);
                // If the activity is finishing, the views are left untouched.
                if (!SyllabusActivity.this.isFinishing())
                {
                    ptrView.onRefreshComplete();
                    // The old week's items and image are cleared first, so a failed or empty reply
                    // never leaves the previous week on screen.
                    mAdapter.clear();
                    currentPhotoUrl = null;
                    ImageLoader.getInstance().displayImage(currentPhotoUrl, imgContent, ImageLoadUtil.getImageOptions());
                    if (result != null && result.isSuc())
                    {
                        // Replaced with an empty week, so the list stays blank unless the
                        // seven-day check below passes.
                        mAdapter.setData(new CourseScheduleWeek());
                        StringBuilder builder = new StringBuilder();
                        if (result.getData() != null)
                        {
                            // Joins every non-empty course name of every day. Removing spaces and
                            // line breaks afterwards means names made only of whitespace count as
                            // no text.
                            for (CourseScheduleDaily courseScheduleDaily : result.getData().getCourseDailyList())
                            {
                                for (CourseScheduleUnit courseScheduleUnit : courseScheduleDaily.getCourseUnitList())
                                {
                                    if (!TextUtils.isEmpty(courseScheduleUnit.getCourseName()))
                                    {
                                        builder.append(courseScheduleUnit.getCourseName());
                                    }
                                }
                            }
                            String contentData = builder.toString().replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "");
                            currentPhotoUrl = result.getData().getPhotoUrl();
                            ImageLoader.getInstance().displayImage(currentPhotoUrl, imgContent, ImageLoadUtil.getImageOptions());
                            // Text view if any course text exists, otherwise image view if a photo
                            // URL exists, otherwise text view. For example, a week with blank
                            // course names and a photo URL opens on the image.
                            if (!TextUtils.isEmpty(contentData))
                            {
                                setReadMode(true);
                            }
                            else if (!TextUtils.isEmpty(currentPhotoUrl))
                            {
                                setReadMode(false);
                            }
                            else
                            {
                                setReadMode(true);
                            }
                            // 课程 数据刷新
                            if (result.getData().getCourseDailyList().size() == 7)
                            {
                                mAdapter.setData(result.getData());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // 数据
                        setReadMode(true);
                    }
                    // 模式 指定
                    if (readMode > 0)
                    {
                        // 文字模式
                        if (readMode == 1)
                        {
                            setReadMode(true);
                        }
                        else
                        {
                            // 图片模式
                            setReadMode(false);
                        }
                        readMode = 0;
                    }
                }
            }
        };
        mTask.setContext(this).executeImmediately();
    }
    
    /**
     * 课表图片控件
     */
    private ImageView imgContent;
    
    /**
     * 更新 界面
     */
    private void updateUI()
    {
        // Header text is "start~end", formatted by TimeUtil.dealTime5. The five cells show the
        // days of the month for the first five days from the week start. For example, a start on
        // the 30th of a 31-day month gives 30, 31, 1, 2, 3.
        long startT = TimeUtil.getStartTimeOfWeek(mCalendar);
        long endT = TimeUtil.getEndTimeOfWeek(mCalendar);
        String tmpDate = String.format("%s~%s", TimeUtil.dealTime5(new Date(startT)), TimeUtil.dealTime5(new Date(endT)));
        txtCurDay.setText(tmpDate);
        // 开始日期
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(startT);
        txtDate1.setText(String.valueOf(mCal.get(Calendar.DAY_OF_MONTH)));
        // 添加一天
        mCal.add(Calendar.DAY_OF_MONTH, 1);
        txtDate2.setText(String.valueOf(mCal.get(Calendar.DAY_OF_MONTH)));
        // 添加一天
        mCal.add(Calendar.DAY_OF_MONTH, 1);
        txtDate3.setText(String.valueOf(mCal.get(Calendar.DAY_OF_MONTH)));
        // 添加一天
        mCal.add(Calendar.DAY_OF_MONTH, 1);
        txtDate4.setText(String.valueOf(mCal.get(Calendar.DAY_OF_MONTH)));
        // 添加一天
        mCal.add(Calendar.DAY_OF_MONTH, 1);
        txtDate5.setText(String.valueOf(mCal.get(Calendar.DAY_OF_MONTH)));
    }
    
    /**
     * 业务 滑动监听
     */
    
    @Override
    public void onRefresh()
    {
        // 刷新 数据
        loadData();
    }
    
    /**
     * 设置切换模式
     * 
     * @param isTxtMode
     */
    private void setReadMode(boolean isTxtMode)
    {
        // Shows exactly one of the text layout and the image layout. It looks both views up again
        // on each call instead of keeping them in fields.
        View lyModeText = findViewById(R.id.lyModeText);
        View lyModeImage = findViewById(R.id.lyModeImage);
        if (isTxtMode)
        {
            lyModeText.setVisibility(View.VISIBLE);
            lyModeImage.setVisibility(View.GONE);
        }
        else
        {
            lyModeText.setVisibility(View.GONE);
            lyModeImage.setVisibility(View.VISIBLE);
        }
    }
}
