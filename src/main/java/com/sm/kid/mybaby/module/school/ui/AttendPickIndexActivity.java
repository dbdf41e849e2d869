/*
 * Shows today's arrival and departure for the signed-in user's current child: the check-in and
 * check-out times and the photo taken at each. initView sets up the views and fixes queryTime to
 * midnight of the current day, and loadData then sends that time with the child, class and
 * platform ids to the duty-inspection service in a background task. When a successful response has
 * data, the photos are loaded into the two image views and each time is shown or cleared. Buttons
 * open the leave, care, medicine and full attendance screens.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.AttendenceDetailRqt;
import com.sm.kid.mybaby.module.school.entity.AttendenceDetailRsp;
import com.sm.kid.mybaby.module.school.entity.InspectionDaily;

import java.util.Calendar;
import java.util.Date;

/**
 * 出勤
 */
public class AttendPickIndexActivity extends BaseActivity {

    private TextView txtTimeIn, txtTimeOut;
    /**
     * 到园、离园照片
     */
    private ImageView inPhoto, outPhoto;

    /**
     * 需要查询的时间
     */
    private long queryTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_index);
        super.onCreate(savedInstanceState);
        // loadData runs after super.onCreate, since the request needs queryTime and the views.
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("出勤");
        txtTimeIn = (TextView) findViewById(R.id.inTime);
        txtTimeOut = (TextView) findViewById(R.id.outTime);
        inPhoto = (ImageView) findViewById(R.id.inPhoto);
        outPhoto = (ImageView) findViewById(R.id.outPhoto);

        // 时间统一为每天的零时
        String strDate = TimeUtil.dealTime3(new Date(TimeUtil.getCurTimestampWithoutHMS()));
        // The formatted date is parsed back and every time field is cleared, so a moment such as
        // 14:25:07.300 becomes 00:00:00.000 of the same local day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.getDate1(strDate));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        queryTime = calendar.getTimeInMillis();
    }

    private void loadData() {
        final AttendenceDetailRqt param = new AttendenceDetailRqt();
        UserInfo u = UserSingleton.getInstance();
        param.setChildIdPlatform(u.getChildIdPlatformCurrent());
        param.setClassId(u.getClassId());
        param.setPlatformId(u.getPlatformId());
        param.setDateStart(queryTime);
        // Only a start date is sent; the end date is left as 0.
        param.setDateEnd(0L);
        new AsyncTaskWithProgressT<AttendenceDetailRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Sets the text of the progress indicator shown while the request runs; the task
                // is given this activity as its context.
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected AttendenceDetailRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(AttendPickIndexActivity.this,
                        param,
                        "https://appservice.kidschool.example/kid4/school/duty/getDutyInspection",
                        AttendenceDetailRsp.class);
            }

            @Override
            protected void onPostExecute(AttendenceDetailRsp result) {
                super.onPostExecute(result);
                // Nothing is drawn if the screen is closing, and a failed or empty response leaves
                // the views as they were.
                if (!isFinishing()) {
                    if (result != null && result.isSuc() && result.getData() != null) {
                        InspectionDaily model = result.getData();
                        //设置到园、离园照片
                        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getInPhotoUrl()), inPhoto, ImageLoadUtil.getImageOptions4Shuttle());
                        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getOutPhotoUrl()), outPhoto, ImageLoadUtil.getImageOptions4Shuttle());
                        // A time of 0 or less means no check-in or check-out yet, so the field is
                        // cleared instead of showing a date from the epoch.
                        if (model.getInDatetime() > 0) {
                            txtTimeIn.setText(TimeUtil.dealTime2(new Date(model.getInDatetime())));
                        } else {
                            txtTimeIn.setText("");
                        }
                        if (model.getOutDatetime() > 0) {
                            txtTimeOut.setText(TimeUtil.dealTime2(new Date(model.getOutDatetime())));
                        } else {
                            txtTimeOut.setText("");
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Each button opens its screen through the class-based startActivity helper, with no
            // extras passed.
            case R.id.leave:
                startActivity(AttendenceLeaveIndexActivity.class);
                break;
            case R.id.obs:
                startActivity(AttendenceCareIndexActivity.class);
                break;
            case R.id.medicine:
                startActivity(AttendenceMedicineIndexActivity.class);
                break;
            case R.id.moreAttend:
                startActivity(AttendenceIndexActivity.class);
                break;
        }
    }
}
