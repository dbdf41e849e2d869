/*
 * Edits one growth record (height, weight, teeth counts, eye sight and date) and saves it to the
 * server. The record arrives as the "model" intent extra. initView binds the fields, updateUI
 * fills them, and a category event or picker result can refill them later. Saving runs onClick's
 * checks, which cut height and weight to two decimals and write them back into the fields. commit
 * then copies every field into the record's HealthFamily and posts it in a background task,
 * broadcasting event ids 232 and 3609 and closing the screen on success.
 */
package com.sm.kid.mybaby.module.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.BaseResult;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.HeightPickerActivity;
import com.sm.kid.mybaby.common.ui.TaskCallBack;
import com.sm.kid.mybaby.common.ui.WeightPickerActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.entity.HealthCategoryEventMsg;
import com.sm.kid.mybaby.module.health.entity.HealthFamily;
import com.sm.kid.mybaby.module.health.entity.HealthFamilySelfItemName;
import com.sm.kid.mybaby.module.health.entity.HealthInfoParam;
import com.sm.kid.mybaby.module.health.entity.HealthRecordRes;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//成长记录编辑
public class HealthRecordEditActivity extends BaseActivity implements TaskCallBack {
    private EditText txtHeight;
    private EditText txtWeight;
    private EditText txtTeethBad;// 患病数量
    private EditText txtTeethTotal;
    // 视力
    private EditText txtSignLeft;
    private EditText txtSignRight;
    private EditText txtDate;
    private HealthRecordRes mModel;
    /**
     * The six inputs, at least one of which must be non-blank before saving; the date field is not
     * among them.
     */
    private List<EditText> listMustView;
    /**
     * Request codes are told apart in onActivityResult: 4 brings back a category item, 100 a
     * height and 101 a weight from their picker screens.
     */
    private static final int ACTION_CATEGORY = 4;// 自定义的 action
    private static final int Code_Choose_Height = 100;
    private static final int Code_Choose_Weight = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_record_edit);
        super.onCreate(savedInstanceState);

        // Fills the form only when a record came in; with no record the fields stay as laid out
        // and commit saves nothing.
        if (mModel != null)
            updateUI(mModel);
    }

    public void initView() {
        super.initView();
        // Reads the record passed by the caller; without the extra mModel stays null.
        if (getIntent().getSerializableExtra("model") != null)
            mModel = (HealthRecordRes) getIntent().getSerializableExtra("model");
        findViewById(R.id.scView).setOnTouchListener(mDismissKeyBoard);
        txtHeight = (EditText) findViewById(R.id.heightt_TextView);
        txtWeight = (EditText) findViewById(R.id.weigh_TextView);
        txtTeethTotal = (EditText) findViewById(R.id.txtTeethTotal);
        txtTeethBad = (EditText) findViewById(R.id.txtTeethBad);
        txtSignLeft = (EditText) findViewById(R.id.txtSignLeft);
        txtSignRight = (EditText) findViewById(R.id.txtSignRight);
        listMustView = new ArrayList<EditText>();
        listMustView.add(txtHeight);
        listMustView.add(txtWeight);
        listMustView.add(txtTeethBad);
        listMustView.add(txtTeethTotal);
        listMustView.add(txtSignLeft);
        listMustView.add(txtSignRight);

        txtDate = (EditText) findViewById(R.id.txtDate);

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        title.setText("添加");
        right_btn = (Button) findViewById(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("保存");
        super.initView();
        // In "New" mode the record's HealthFamily is swapped for a fresh one, so updateUI shows
        // today's date and blank fields, and commit fills that new object instead of the passed
        // values.
        if ("New".equals(getIntent().getStringExtra("Action"))) {
            title.setText("添加生长记录");
            if (mModel != null && mModel.getData() != null)
                mModel.getData().setHealthFamily(new HealthFamily());
        } else {
            title.setText("修改生长记录");
        }
    }

    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        // Only message id 233 carrying a category item is handled; it stores the item on the
        // record and refills the form, which puts stored nonzero values back over anything typed
        // but not saved.
        if (msg.getMsgId() == 233) {
            if (msg instanceof HealthCategoryEventMsg && mModel != null && mModel.getData() != null) {// 健康类型
                HealthCategoryEventMsg model = (HealthCategoryEventMsg) msg;
                mModel.getData().setHealthFamilySelfItemName(model.getModel());
                updateUI(mModel);

            }
        }
    }

    private void updateUI(HealthRecordRes model) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        HealthFamily modelValue = (HealthFamily) model.getData().getHealthFamily();
        // No HealthFamily, or one whose createdDate is 0, shows today's date as yyyy-MM-dd.
        if (modelValue == null) {
            txtDate.setText(sdf.format(System.currentTimeMillis()));
        } else {
            if (modelValue.getCreatedDate() != 0L) {
                txtDate.setText(sdf.format(modelValue.getCreatedDate()));
            } else {
                txtDate.setText(sdf.format(System.currentTimeMillis()));
            }

            // Zero values are left blank, the inverse of commit, which turns blank fields into 0;
            // a stored 0 therefore shows as empty.
            if (modelValue.getHeight() != 0) {
                // Shown as stored, e.g. 98.76 as "98.76" and 106.3 as "106.3".
                txtHeight.setText(String.valueOf(modelValue.getHeight()));
            }
            if (modelValue.getWeight() != 0) {
                txtWeight.setText(String.valueOf(modelValue.getWeight()));
            }
            if (modelValue.getSightLeft() != 0) {
                // Sight is shown with one decimal, e.g. 5 as "5.0"; the teeth counts below are
                // shown as whole numbers.
                txtSignLeft.setText(String.format("%.1f", modelValue.getSightLeft()));
            }
            if (modelValue.getSightRight() != 0) {
                txtSignRight.setText(String.format("%.1f", modelValue.getSightRight()));
            }
            if (modelValue.getTeethDisease() != 0) {
                txtTeethBad.setText(String.format("%d", modelValue.getTeethDisease()));
            }
            if (modelValue.getTeethTotal() != 0) {
                txtTeethTotal.setText(String.format("%d", modelValue.getTeethTotal()));
            }

        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn: {
                // isFill becomes true as soon as any one of the six fields holds non-blank text
                // after trim; e.g. only right sight "5.0" filled is enough.
                boolean isFill = false;
                for (EditText text : listMustView) {
                    if (!"".equals(text.getText().toString().trim())) {
                        isFill = true;
                    }
                }
                if (!isFill) {
                    DialogUtil.ToastMsg(this, "至少填写一个信息!");
                    break;
                }
                if (!("".equals(txtHeight.getText().toString()))) {
                    // Truncation comes before the range check, e.g. "98.768" becomes "98.76" and
                    // "-0.004" becomes "0.00", which then passes the below-zero test.
                    String height = string2DoublePoint2(txtHeight.getText().toString());
                    // The full value is compared, so 250.01 and -0.5 are both rejected.
                    double data = Double.parseDouble(height);
                    if (data < 0) {
                        DialogUtil.ToastMsg(this, "身高不能小于0.00（cm） !");
                        break;
                    } else if (data > 250) {
                        DialogUtil.ToastMsg(this, "身高不能超过250.00（cm） !");
                        break;
                    } else {
                        // Writing the truncated text back means commit parses "98.76", not what
                        // was typed.
                        txtHeight.setText(height);
                    }
                }

                if (!("".equals(txtWeight.getText().toString()))) {
                    String weight = string2DoublePoint2(txtWeight.getText().toString());
                    // Same rules as height: cut to two decimals, then compared against 0 and
                    // 250.
                    double data = Double.parseDouble(weight);
                    if (data < 0) {
                        DialogUtil.ToastMsg(this, "体重不能小于0.00（kg） !");
                        break;
                    } else if (data > 250) {
                        DialogUtil.ToastMsg(this, "体重不能超过250.00（kg） !");
                        break;
                    } else {
                        txtWeight.setText(weight);
                    }
                }
                // Reached only when height and weight both pass; any failed check breaks out with
                // a toast and nothing is saved.
                commit();
                break;
            }
            case R.id.txtDate:
                Date slDate = Calendar.getInstance().getTime();
                // The picker opens on the date in the field, or on today when the field is empty.
                if (!"".equals(txtDate.getText().toString())) {
                    slDate = TimeUtil.getDate1(txtDate.getText().toString());
                }
                PopupCalendarUtil.showDatePickerDialog(this, txtDate, slDate, 0L, Calendar.getInstance().getTime().getTime(), null);
                break;
            case R.id.heightt_TextView:
                Intent intent = new Intent(this, HeightPickerActivity.class);
                // The current text goes out as "data" so the picker can start from it; the chosen
                // value returns in onActivityResult under request code 100.
                intent.putExtra("data", txtHeight.getText().toString());
                startActivityForResult(intent, Code_Choose_Height);
                break;
            case R.id.weigh_TextView:
                Intent intent2 = new Intent(this, WeightPickerActivity.class);
                intent2.putExtra("data", txtWeight.getText().toString());
                startActivityForResult(intent2, Code_Choose_Weight);
                break;
        }
    }

    @Override
    public void callBackResult(Object t) {

    }

    private void commit() {
        // Without a record nothing is saved and no message is shown.
        if (mModel != null) {
            HealthFamily model = mModel.getData().getHealthFamily();
            // Each blank field is stored as 0, which updateUI later shows again as blank.
            if (!"".equals(txtHeight.getText().toString())) {
                model.setHeight(Float.parseFloat(txtHeight.getText().toString()));
            } else {
                model.setHeight(0f);
            }
            if (!"".equals(txtWeight.getText().toString())) {
                model.setWeight(Float.parseFloat(txtWeight.getText().toString()));
            } else {
                model.setWeight(0f);
            }
            if (!"".equals(txtTeethTotal.getText().toString())) {
                model.setTeethTotal(Integer.parseInt(txtTeethTotal.getText().toString()));
            } else {
                model.setTeethTotal(0);
            }
            if (!"".equals(txtTeethBad.getText().toString())) {
                model.setTeethDisease(Integer.parseInt(txtTeethBad.getText().toString()));
            } else {
                model.setTeethDisease(0);
            }
            if (!"".equals(txtSignLeft.getText().toString())) {
                model.setSightLeft(Float.parseFloat(txtSignLeft.getText().toString()));
            } else {
                model.setSightLeft(0f);
            }
            if (!"".equals(txtSignRight.getText().toString())) {
                model.setSightRight(Float.parseFloat(txtSignRight.getText().toString()));
            } else {
                model.setSightRight(0f);
            }

            // The date text is parsed back with TimeUtil.getDate1 and stored as epoch
            // milliseconds.
            model.setCreatedDate(TimeUtil.getDate1(txtDate.getText().toString()).getTime());
            // A health id of 0 marks a record not yet saved; only then are the creator and child
            // taken from the current user.
            if (model.getHealthId() == 0) {
                model.setCreatedBy(UserSingleton.getInstance().getUserId());
                model.setChildId(UserSingleton.getInstance().getChildIdFamilyCurrent());
            }
            final HealthInfoParam param = new HealthInfoParam();
            param.setHealthFamily(model);
            new AsyncTaskWithProgressT<BaseResponse>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setMessageText("数据保存中，请等待...");
                }

                protected BaseResponse doInBackground(Void... params_sub) {
                    // Runs off the main thread; param wraps the filled HealthFamily as the request
                    // body.
                    return HttpCommand.genericMethod(HealthRecordEditActivity.this, param,
                            "https://appservice.example/kid4/school/health/saveHealthInfo", BaseResponse.class);
                }

                @Override
                protected void onPostExecute(BaseResponse result) {
                    super.onPostExecute(result);
                    // The isFinishing check ignores a result that arrives after the screen closed;
                    // a null or unsuccessful response leaves the screen open with no message.
                    if (!isFinishing() && result != null && result.isSuc()) {
                        BaseEventMsg msgModel = new BaseEventMsg();
                        // Ids 232 and 3609 go out as two separate EventBus messages so other
                        // subscribers can react to the saved record.
                        msgModel.setMsgId(232);
                        EventBus.getDefault().post(msgModel);

                        msgModel = new BaseEventMsg();
                        msgModel.setMsgId(3609);
                        EventBus.getDefault().post(msgModel);
                        DialogUtil.ToastMsg(HealthRecordEditActivity.this, "保存成功！");
                        Intent intent = new Intent();
                        intent.putExtra("model", mModel);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                }
            }.setContext(this).executeImmediately();
        }
    }


    @Override
    public void callBackResult(Object t, int code) {
        // A null result only shows a load-failure toast.
        if (t == null) {
            DialogUtil.ToastMsg(this, "数据加载失败！");
            return;
        }
        switch (code) {
            // For code 1, a good BaseResult closes the screen with result code 1; otherwise the
            // server's message is shown and the screen stays open.
            case 1:
                BaseResult res = (BaseResult) t;
                if (BaseResult.isResultOK(res)) {
                    DialogUtil.ToastMsg(this, "保存成功！");
                    setResult(1);
                    finish();
                } else {
                    DialogUtil.ToastMsg(this, BaseResult.getMsg(res));
                }
                break;
        }
    }

    @Override
    public void callbackError(CallBackError error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The category result is stored on the record and the form refilled, the same path as
        // event 233.
        if (requestCode == ACTION_CATEGORY && resultCode == RESULT_OK) {
            HealthFamilySelfItemName model = (HealthFamilySelfItemName) data.getSerializableExtra("model");
            mModel.getData().setHealthFamilySelfItemName(model);
            updateUI(mModel);
        }

        if (requestCode == Code_Choose_Height && resultCode == RESULT_OK) {
            String heightString = data.getStringExtra("data");
            // An empty picker result keeps the current text.
            if (!TextUtils.isEmpty(heightString)) {
                txtHeight.setText(heightString);
            }
        } else if (requestCode == Code_Choose_Weight && resultCode == RESULT_OK) {
            String weightString = data.getStringExtra("data");
            if (!TextUtils.isEmpty(weightString)) {
                txtWeight.setText(weightString);
            }
        }
    }

    /**
     * Returns str with exactly two decimals, cut toward zero by ROUND_DOWN: "106.3" gives "106.30"
     * and "-1.239" gives "-1.23"; text that is not a number makes BigDecimal throw
     * NumberFormatException.
     */
    public static String string2DoublePoint2(String str) {
        BigDecimal d = new BigDecimal(str).setScale(2, BigDecimal.ROUND_DOWN);
        return d.toString();
    }
}
