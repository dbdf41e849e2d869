/*
 * Lets the user submit a leave request for the current child. The start and end dates are kept
 * only as text in two views: both start at today, and each date picker nudges the other date so
 * that start never ends up after end. Save checks that the reason is not empty and is at most 50
 * characters, then reads the dates back from the views and builds the request from the current
 * user's data. On server success it returns RESULT_OK and finishes, and the calling list reloads.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.AttendenceLeaveParam;

import java.util.Calendar;
import java.util.Date;

/**
 * 请假
 */
public class AttendenceLeaveActivity extends BaseActivity {

    /**
     * The two date views hold the only copy of the chosen dates, so every handler parses them back
     * with TimeUtil.getDate1 instead of keeping Date fields.
     */
    private TextView txtStartTime;
    private TextView txtEndTime;
    private TextView txtReason;
    /**
     * When checked the request is sent with offType 1, otherwise with offType 2.
     */
    private RadioButton rbEvent;

    /**
     * 加载布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendence_leave);
        super.onCreate(savedInstanceState);

        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        txtReason = (TextView) findViewById(R.id.txtReason);
        rbEvent = (RadioButton) findViewById(R.id.rbEvent);
        // Touching the outer wrapper hides the soft keyboard through the listener inherited from
        // BaseActivity.
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);

        // This must run after the views are looked up above, since it writes into them.
        initTime();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("请假");
        // The right button serves as Save; its click is handled by the right_btn case in onClick.
        right_btn.setText("保存");
        right_btn.setVisibility(View.VISIBLE);
    }

    /**
     * Both dates start as today, formatted by dealTime3; getDate1 has to parse that text, because
     * commitLeave reads it back and uses the end date without a null check.
     */
    private void initTime() {
        Calendar cal = Calendar.getInstance();
        txtStartTime.setText(TimeUtil.dealTime3(cal.getTime()));
        txtEndTime.setText(TimeUtil.dealTime3(cal.getTime()));
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lyStartDate:
                // Both dates are captured before the picker opens; only the start view changes in
                // this picker, so the captured end date is still current when the callback runs.
                final Date startDate = TimeUtil.getDate1(txtStartTime.getText().toString());
                final Date endDate = TimeUtil.getDate1(txtEndTime.getText().toString());
                PopupCalendarUtil.showDatePickerDialog(this, txtStartTime, startDate, new PopupCalendarUtil.onDatePickerListener() {
                    @Override
                    public void onChoiceFinish() {
                        String strStartTime = txtStartTime.getText().toString();
                        // An unparseable end date counts as 0, so any picked start is later and
                        // the end is overwritten with the start.
                        long endTime = 0L;
                        if (endDate != null) {
                            endTime = endDate.getTime();
                        }
                        // Example: end is the 8th and the user picks the 10th as start, so end
                        // becomes the 10th too; an equal date is left alone.
                        if (TimeUtil.getDate1(strStartTime).getTime() > endTime) {
                            // 如果开始时间大于了结束时间，则把结束时间改成开始时间
                            txtEndTime.setText(strStartTime);
                        }
                    }
                });
                break;
            case R.id.lyEndTime:
                final Date startDate1 = TimeUtil.getDate1(txtStartTime.getText().toString());
                Date endDate1 = TimeUtil.getDate1(txtEndTime.getText().toString());
                // The end picker opens only once the start text parses; otherwise the user gets a
                // toast.
                if (startDate1 == null) {
                    DialogUtil.ToastMsg(this, "请先选择通知开始时间!");
                } else {
                    // If the end text does not parse, the picker opens at the start date instead.
                    if (endDate1 == null) {
                        endDate1 = startDate1;
                    }
                    PopupCalendarUtil.showDatePickerDialog(this, txtEndTime, endDate1, new PopupCalendarUtil.onDatePickerListener() {
                        @Override
                        public void onChoiceFinish() {
                            String strEndTime = txtEndTime.getText().toString();
                            // startDate1 was captured before the picker opened; picking an end
                            // earlier than it pulls the start back to that end date.
                            if (TimeUtil.getDate1(strEndTime).getTime() < startDate1.getTime()) {
                                // 如果结束时间小于了开始时间，则把开始时间改成结束时间
                                txtStartTime.setText(strEndTime);
                            }
                        }
                    });
                }
                break;
            case R.id.right_btn:
                // The reason must be non-empty and at most 50 characters; exactly 50 passes and 51
                // is rejected.
                if (TextUtils.isEmpty(txtReason.getText().toString())) {
                    DialogUtil.ToastMsg(this, "请假事由不能为空");
                } else if (txtReason.getText().length() > 50) {
                    DialogUtil.ToastMsg(this, "请假事由不能超过50字");
                } else {
                    commitLeave();
                }
                break;

        }
    }

    private void commitLeave() {
        hideSoftKeyboard();

        // Both dates are re-read from the views, so what is sent is exactly what is shown.
        final Date dateStart = TimeUtil.getDate1(txtStartTime.getText().toString());
        final Date dateEnd = TimeUtil.getDate1(txtEndTime.getText().toString());

        // The end is moved to 23:59:59 local time, so the range covers the whole last day; for a
        // one-day leave, start and end fall on the same date.
        dateEnd.setHours(23);
        dateEnd.setMinutes(59);
        dateEnd.setSeconds(59);
        final AttendenceLeaveParam param = new AttendenceLeaveParam();
        UserInfo u = UserSingleton.getInstance();
        param.setChildIdPlatform(u.getChildIdPlatformCurrent());
        param.setClassId(u.getClassId());
        param.setPlatformId(u.getPlatformId());
        param.setDateStart(dateStart.getTime());
        param.setDateEnd(dateEnd.getTime());
        param.setOffReason(txtReason.getText().toString());
        // offType 1 when rbEvent is checked, otherwise 2.
        param.setOffType(rbEvent.isChecked() ? 1 : 2);
        param.setRelativesId(u.getRelativesId());
        param.setChildNamePlatform(u.getChildNameFamilyCurrent());

        // The request is posted on a background thread; only a non-null successful response closes
        // the screen, so after a failure the form stays open for another try.
        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... arg0) {
                BaseResponse res = (BaseResponse) HttpCommand.genericMethod(AttendenceLeaveActivity.this, param, "https://appservice.kidschool.example/kid4/school/duty/newDutyOffApply", BaseResponse.class);
                return res;
            }

            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // A response that arrives while the activity is already finishing is ignored.
                if (isFinishing()) {
                } else {
                    if (result == null || !result.isSuc()) {
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }
}
