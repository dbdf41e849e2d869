/*
 * Shows one medicine delegation record read-only, taken from the "model" intent extra, on the same
 * layout the create screen uses. The edit fields are made non-focusable and their clear icons are
 * hidden. Up to three reminder times are shown: a reminder is hidden when its alert time is 0, and
 * it gets the "已服药：" prefix when its matching done time is nonzero. Only the back button is
 * handled.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.school.entity.ChildMedicineDelegate;

import java.util.Date;

/**
 * 委托用药查看页面
 */
public class AttendenceMedicineDetailActivity extends BaseActivity implements View.OnClickListener {

    private boolean isMedicine;
    private TextView txtTime;
    private long time;
    /**
     * These EditTexts are only filled from the model and are made non-focusable below, so they
     * cannot be edited.
     */
    private EditText editMedicineName;
    private EditText editTakeQty;
    private EditText txtDescription;
    private TextView txtRemind1;
    private TextView txtRemind2;
    private TextView txtRemind3;
    private ImageView txtClear1;
    private ImageView txtClear2;
    private ImageView txtClear3;

    /**
     * 加载布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reuses the create layout; initView turns it into a read-only view.
        setContentView(R.layout.activity_attendence_c_and_m_create);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        // The caller must pass a ChildMedicineDelegate under the "model" extra, because every
        // field below reads from it without a null check.
        final ChildMedicineDelegate model = (ChildMedicineDelegate) getIntent().getSerializableExtra("model");

        txtTime = (TextView) findViewById(R.id.txtTime);
        txtRemind1 = (TextView) findViewById(R.id.txtRemind1);
        txtRemind2 = (TextView) findViewById(R.id.txtRemind2);
        txtRemind3 = (TextView) findViewById(R.id.txtRemind3);
        editMedicineName = (EditText) findViewById(R.id.editMedicineName);
        editTakeQty = (EditText) findViewById(R.id.editTakeQty);
        txtDescription = (EditText) findViewById(R.id.txtDescription);
        txtClear1 = (ImageView) findViewById(R.id.txtClear1);
        txtClear2 = (ImageView) findViewById(R.id.txtClear2);
        txtClear3 = (ImageView) findViewById(R.id.txtClear3);

        // Non-focusable fields cannot take input or bring up the keyboard.
        editMedicineName.setFocusable(false);
        editTakeQty.setFocusable(false);
        txtDescription.setFocusable(false);
        // The clear icons belong to the editable form, so they are hidden here.
        txtClear1.setVisibility(View.GONE);
        txtClear2.setVisibility(View.GONE);
        txtClear3.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.GONE);
        title.setText("委托用药");

        //服用日期
        txtTime.setText(TimeUtil.dealTime3(new Date(model.getTakeDate())));
        //通知时间
        if (0 != model.getAlertTime1()) {
            // Alert times are epoch milliseconds formatted by dealTime8; a nonzero done time then
            // prefixes the already formatted text, giving "已服药： " followed by the time.
            txtRemind1.setText(TimeUtil.dealTime8(new Date(model.getAlertTime1())));
            if (model.getDoneTime1() != 0) {
                txtRemind1.setText("已服药： " + txtRemind1.getText());
            }
        } else {
            // An alert time of 0 means the reminder is unused, so its row is hidden.
            txtRemind1.setVisibility(View.GONE);
        }

        // Second reminder, with the same zero and done-time rules as the first.
        if (0 != model.getAlertTime2()) {
            txtRemind2.setText(TimeUtil.dealTime8(new Date(model.getAlertTime2())));
            if (model.getDoneTime2() != 0) {
                txtRemind2.setText("已服药： " + txtRemind2.getText());
            }
        } else {
            txtRemind2.setVisibility(View.GONE);
        }

        // Third reminder, with the same rules.
        if (0 != model.getAlertTime3()) {
            txtRemind3.setText(TimeUtil.dealTime8(new Date(model.getAlertTime3())));
            if (model.getDoneTime3() != 0) {
                txtRemind3.setText("已服药： " + txtRemind3.getText());
            }
        } else {
            txtRemind3.setVisibility(View.GONE);
        }

        //药名
        editMedicineName.setText(model.getMedicineName());
        //服用数量说明
        editTakeQty.setText(model.getTakeQty());
        //特殊说明，注意事项
        txtDescription.setText(model.getTakeDesc());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back button is handled here; other clicks go to the base class through the
        // super call above.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
