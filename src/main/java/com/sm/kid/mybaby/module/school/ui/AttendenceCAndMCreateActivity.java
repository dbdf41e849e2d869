/*
 * Shows one form in two modes, chosen by the isMedicine extra. initView fills the shared views,
 * then either wires three reminder slots or hides the medicine-only fields. Reminder times live in
 * remindMinutes: showRemind displays them, and pickRemind or the clear buttons change them. The
 * chosen day lives only as text in txtTime and is parsed back by getDay. Saving goes to
 * commitMedicine or commitCare, which validate the input, build the request from UserSingleton and
 * the form, and hand it to commit for the background post.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.AttendenceMedicineParam;
import com.sm.kid.mybaby.module.school.entity.ChildCare;

import java.util.Date;

/**
 * Creates a medicine entrustment (extra "isMedicine" true: medicine, dose, up to three times to
 * take it) or a care request (重点关注: a day and a description). Closes with RESULT_OK once saved.
 */
public class AttendenceCAndMCreateActivity extends BaseActivity {

    /**
     * Fixed once in initView from the intent; every later branch reads it.
     */
    private boolean isMedicine;
    private TextView txtTime;
    private EditText editMedicineName;
    private EditText editTakeQty;
    private EditText txtDescription;
    private TextView[] txtReminds;
    /**
     * txtReminds, txtClears and remindMinutes pair up by index: slot i uses element i of all
     * three.
     */
    private View[] txtClears;
    /**
     * Minute of the day of each reminder (e.g. 12:30 is 750), -1 when unset.
     */
    private int[] remindMinutes = {-1, -1, -1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendence_c_and_m_create);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // A missing extra defaults to false, so the screen then opens in care mode.
        isMedicine = getIntent().getBooleanExtra("isMedicine", false);
        back.setVisibility(View.VISIBLE);
        right_btn.setText("保存");
        right_btn.setVisibility(View.VISIBLE);
        // The activity handles the clicks itself, and onClick routes them by view id.
        right_btn.setOnClickListener(this);

        txtTime = (TextView) findViewById(R.id.txtTime);
        editMedicineName = (EditText) findViewById(R.id.editMedicineName);
        editTakeQty = (EditText) findViewById(R.id.editTakeQty);
        txtDescription = (EditText) findViewById(R.id.txtDescription);
        txtReminds = new TextView[]{(TextView) findViewById(R.id.txtRemind1), (TextView) findViewById(R.id.txtRemind2),
                (TextView) findViewById(R.id.txtRemind3)};
        txtClears = new View[]{findViewById(R.id.txtClear1), findViewById(R.id.txtClear2), findViewById(R.id.txtClear3)};

        // The day starts at today.
        txtTime.setText(TimeUtil.dealTime3(new Date()));
        // The date picker and getDay both parse txtTime's text with TimeUtil.getDate1, so the text
        // written by dealTime3 must stay in a form getDate1 can read.
        txtTime.setOnClickListener(this);

        if (isMedicine) {
            title.setText("委托服药");
            for (int i = 0; i < 3; i++) {
                txtReminds[i].setOnClickListener(this);
                txtClears[i].setOnClickListener(this);
                // Paints each slot's unset state, since all three entries of remindMinutes start
                // at -1.
                showRemind(i);
            }
        } else {
            title.setText("重点关注");
            ((TextView) findViewById(R.id.txtTimeLabel)).setText("关注日期：");
            // In care mode these views are only hidden; commitCare never reads them and uses just
            // the day and the description.
            editMedicineName.setVisibility(View.GONE);
            editTakeQty.setVisibility(View.GONE);
            for (int i = 0; i < 3; i++) {
                txtReminds[i].setVisibility(View.GONE);
                txtClears[i].setVisibility(View.GONE);
            }
            txtDescription.setHint("需要老师特别关注的事项");
        }
    }

    private void showRemind(int i) {
        // Any negative value counts as unset: the label shows the prompt and the clear button is
        // hidden.
        if (remindMinutes[i] < 0) {
            txtReminds[i].setText("服药时间" + (i + 1) + "：点击设置");
            txtClears[i].setVisibility(View.GONE);
        } else {
            // Splits the stored minutes into hours and minutes; for example 750 gives 750/60 = 12
            // and 750%60 = 30, shown as 12:30.
            txtReminds[i].setText(String.format("服药时间%d：%02d:%02d", i + 1, remindMinutes[i] / 60, remindMinutes[i] % 60));
            txtClears[i].setVisibility(View.VISIBLE);
        }
    }

    private void pickRemind(final int i) {
        // Opens at the slot's saved time, or at 08:00 (480 minutes) for an empty slot. The final
        // true argument selects the 24-hour picker.
        int minutes = remindMinutes[i] >= 0 ? remindMinutes[i] : 8 * 60;
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Stored back as minutes of the day: 13:05 becomes 13*60+5 = 785.
                remindMinutes[i] = hourOfDay * 60 + minute;
                showRemind(i);
            }
        }, minutes / 60, minutes % 60, true).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtTime:
                // Opens the date picker at the day currently parsed from txtTime and hands it
                // txtTime as the target view.
                PopupCalendarUtil.showDatePickerDialog(this, txtTime, TimeUtil.getDate1(txtTime.getText().toString()), null);
                break;
            case R.id.txtRemind1:
                pickRemind(0);
                break;
            case R.id.txtRemind2:
                pickRemind(1);
                break;
            case R.id.txtRemind3:
                pickRemind(2);
                break;
            case R.id.txtClear1:
                // Resetting to -1 makes getAlertTime return 0 for this slot and makes the
                // at-least-one-time check treat it as empty.
                remindMinutes[0] = -1;
                showRemind(0);
                break;
            case R.id.txtClear2:
                remindMinutes[1] = -1;
                showRemind(1);
                break;
            case R.id.txtClear3:
                remindMinutes[2] = -1;
                showRemind(2);
                break;
            // One save button serves both modes; the request built depends on the mode fixed in
            // initView.
            case R.id.right_btn:
                if (isMedicine) {
                    commitMedicine();
                } else {
                    commitCare();
                }
                break;
        }
    }

    /**
     * The chosen day at 00:00, in epoch milliseconds.
     */
    private long getDay() {
        // Parses txtTime on every call, so the day used is whatever text the picker last left
        // there.
        return TimeUtil.getDate1(txtTime.getText().toString()).getTime();
    }

    /**
     * Reminder i on the chosen day, or 0 when unset.
     */
    private long getAlertTime(int i) {
        // For example, 750 minutes on a day starting at D gives D + 750*60*1000 = D + 45,000,000
        // ms; the 60L makes the product a long.
        return remindMinutes[i] < 0 ? 0 : getDay() + remindMinutes[i] * 60L * 1000;
    }

    private void commitMedicine() {
        // Both fields are trimmed, so input made only of spaces fails the emptiness checks below.
        String medicineName = editMedicineName.getText().toString().trim();
        String takeQty = editTakeQty.getText().toString().trim();
        if (TextUtils.isEmpty(medicineName)) {
            DialogUtil.ToastMsg(this, "药品名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(takeQty)) {
            DialogUtil.ToastMsg(this, "服用剂量不能为空");
            return;
        }
        // At least one slot must be set; any mix of set and empty slots passes, and empty slots
        // are sent as 0.
        if (remindMinutes[0] < 0 && remindMinutes[1] < 0 && remindMinutes[2] < 0) {
            DialogUtil.ToastMsg(this, "请至少设置一个服药时间");
            return;
        }
        // Ids and names come from the logged-in user's current class and child; the form supplies
        // only the medicine fields, the day and the times.
        UserInfo u = UserSingleton.getInstance();
        AttendenceMedicineParam param = new AttendenceMedicineParam();
        param.setPlatformId(u.getPlatformId());
        param.setClassId(u.getClassId());
        param.setClassName(u.getClassName());
        param.setChildIdPlatform(u.getChildIdPlatformCurrent());
        param.setChildNamePlatform(u.getChildNameFamilyCurrent());
        param.setRelativesId(u.getRelativesId());
        param.setMedicineName(medicineName);
        param.setTakeQty(takeQty);
        param.setTakeDate(getDay());
        param.setAlertTime1(getAlertTime(0));
        param.setAlertTime2(getAlertTime(1));
        param.setAlertTime3(getAlertTime(2));
        // The description is optional here and may be sent empty.
        param.setTakeDesc(txtDescription.getText().toString().trim());
        commit(param, "https://appservice.kidapp.example/kid4/school/duty/newMedicine");
    }

    private void commitCare() {
        // In care mode the description is the only required input besides the day.
        String careDesc = txtDescription.getText().toString().trim();
        if (TextUtils.isEmpty(careDesc)) {
            DialogUtil.ToastMsg(this, "关注内容不能为空");
            return;
        }
        UserInfo u = UserSingleton.getInstance();
        ChildCare param = new ChildCare();
        param.setClassId(u.getClassId());
        param.setChildIdPlatform(u.getChildIdPlatformCurrent());
        param.setChildNamePlatform(u.getChildNameFamilyCurrent());
        param.setRelativesId(u.getRelativesId());
        // The care date comes from getDay alone; reminder slots play no part.
        param.setCareDate(getDay());
        param.setCareDesc(careDesc);
        commit(param, "https://appservice.kidapp.example/kid4/school/duty/newCare");
    }

    /**
     * Posts the request; on success the caller's list reloads through RESULT_OK. On failure the
     * screen stays open with the input kept.
     */
    private void commit(final BaseRequest param, final String url) {
        // Hides the keyboard before the progress display appears.
        hideSoftKeyboard();
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                // Runs in the background, and onPostExecute allows for a null result.
                return HttpCommand.genericMethod(AttendenceCAndMCreateActivity.this, param, url, BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // Closes only on a non-null successful response while the activity is not
                // finishing. Otherwise the form stays as filled in, and this method shows no
                // message.
                if (!isFinishing() && result != null && result.isSuc()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.setContext(this).executeImmediately();
    }
}
