/*
 * Shows one health record passed in as the serialized "model" extra, and formats its height,
 * weight, teeth and sight into text views through updateUI. Manager-role users get a right button
 * that opens an action dialog. Its edit choice starts HealthRecordEditActivity for a result, and a
 * returned model replaces the record. Its delete choice asks for confirmation, runs a background
 * request, posts event 232 and closes the screen. mHealthInfo is the state shared by the dialog,
 * delete, onActivityResult and onEventMainThread. An event with id 233 from
 * HealthRecordCategoryActivity writes new custom item names into it and redraws.
 */
package com.sm.kid.mybaby.module.health.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.entity.HealthCategoryEventMsg;
import com.sm.kid.mybaby.module.health.entity.HealthFamily;
import com.sm.kid.mybaby.module.health.entity.HealthInfoDeleteParam;
import com.sm.kid.mybaby.module.health.entity.HealthRecordRes;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class HealthRecordActivity extends BaseActivity {

    /**
     * Request code for the edit screen; onActivityResult reads a returned model only for this
     * code.
     */
    private static final int ACTION_EDIT = 3;

    /**
     * Record shown on screen; every handler that redraws replaces or mutates this object, then
     * calls updateUI with it.
     */
    private HealthRecordRes mHealthInfo = null;

    private TextView txtRecordDate;
    private TextView height_TextView;
    private TextView weight_TextView;
    private TextView teethTotal_TextView;
    private TextView sight_TextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and updateUI below relies on the text
        // views that initView has looked up by then.
        setContentView(R.layout.activity_health_record);

        super.onCreate(savedInstanceState);

        mHealthInfo = (HealthRecordRes) getIntent().getSerializableExtra("model");
        updateUI(mHealthInfo);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            finish();
        }

        else if(v.getId() == R.id.right_btn){
            // onCreateDialog builds a fresh dialog on each call, so the isShowing check passes
            // every time and show runs.
            Dialog mDialog = onCreateDialog(0);
            if(!mDialog.isShowing()){
                mDialog.show();
            }
        }
    }


    @Override
    public void onEventMainThread(BaseEventMsg msg){
        super.onEventMainThread(msg);
        // Id 233 is the id HealthRecordCategoryActivity posts after a successful save. The
        // instanceof check guards the cast below, since other messages may share the base type.
        if(msg.getMsgId() == 233 && msg instanceof HealthCategoryEventMsg){
            if(mHealthInfo != null && mHealthInfo.getData() != null){
                HealthCategoryEventMsg model = (HealthCategoryEventMsg) msg;
                // Only the custom item names are swapped into the current record; the other fields
                // stay as loaded.
                mHealthInfo.getData().setHealthFamilySelfItemName(model.getModel());
                updateUI(mHealthInfo);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_health_record_category, null);

        TextView head = (TextView)view.findViewById(R.id.txtHead);
        head.setText("更多操作");

        TextView photo = (TextView)view.findViewById(R.id.txtPhoto);
        photo.setText("修改记录");

        TextView videoStorage = (TextView)view.findViewById(R.id.txtVideoStorage);
        videoStorage.setText("删除记录");

        Dialog dialog = null;
        // Only id 0 gets the custom action dialog; any other id falls through to the base
        // implementation.
        if (id == 0) {
            dialog = new Dialog(this, R.style.customDialog);
            final Dialog dialog_1 = dialog;
            dialog.setContentView(view);
            android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The dialog is dismissed before any action runs, so the edit screen or the
                    // confirm dialog appears without it behind.
                    dialog_1.dismiss();
                    switch (arg0.getId()) {
                        case R.id.txtPhoto:
                            Intent intent = new Intent(HealthRecordActivity.this, HealthRecordEditActivity.class);
                            // The whole current record goes to the edit screen, which is expected
                            // to return an updated one under the same "model" key.
                            intent.putExtra("model", mHealthInfo);
                            intent.putExtra("Action", "Edit");
                            startActivityForResult(intent, ACTION_EDIT);
                            break;

                        case R.id.txtVideoStorage:
                            // delete runs only from the confirm dialog's positive listener, so a
                            // single tap on the delete row never removes the record.
                            DialogUtil.showDialog_Confirm(HealthRecordActivity.this, null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delete();
                                }
                            }, null);
                            break;

                        case R.id.txtCancel:
                            dialog_1.dismiss();
                            break;

                        default:
                            break;
                    }
                }
            };

            dialog.findViewById(R.id.txtPhoto).setOnClickListener(listener);
            dialog.findViewById(R.id.txtVideoStorage).setOnClickListener(listener);
            dialog.findViewById(R.id.txtCancel).setOnClickListener(listener);
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }


    @Override
    public void initView() {
        super.initView();

        txtRecordDate = (TextView) findViewById(R.id.txtRecordDate);
        height_TextView = (TextView) findViewById(R.id.height_TextView);
        weight_TextView = (TextView) findViewById(R.id.weight_TextView);
        teethTotal_TextView = (TextView) findViewById(R.id.teethTotal_TextView);
        sight_TextView = (TextView) findViewById(R.id.sight_TextView);

        title.setText("生长记录");
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        back.setOnClickListener(this);

        // Only managers see the right button; for other users it is gone, so the action dialog
        // cannot be opened.
        if(!UserSingleton.getInstance().isManagerRole()){
            right_btn.setVisibility(View.GONE);
        }

        else{
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("更多");
            right_btn.setOnClickListener(this);
        }
    }


    private void delete(){
        final HealthInfoDeleteParam param = new HealthInfoDeleteParam();
        // The server identifies the record to delete by the healthId of its HealthFamily, which
        // must be present on the loaded record.
        param.setHealthId(mHealthInfo.getData().getHealthFamily().getHealthId());

        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }
            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(HealthRecordActivity.this, param, "https://appservice.example/kid4/school/health/delHealthInfo", BaseResponse.class);
            }
            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // If the screen is already closing or the request failed, nothing is posted, and
                // on failure the screen stays open with the record unchanged.
                if (HealthRecordActivity.this.isFinishing()) return;
                if (result == null || !result.isSuc()) return;

                BaseEventMsg msgModel = new BaseEventMsg();
                // Event 232 is posted before finish so that subscribers learn of the deletion
                // while this screen closes.
                msgModel.setMsgId(232);
                EventBus.getDefault().post(msgModel);
                HealthRecordActivity.this.finish();
            }
        }.setContext(this).executeImmediately();
    }


    private void updateUI(HealthRecordRes model){
        if(model == null){
            return;
        }

        // A record without a HealthFamily leaves every field as the layout set it.
        HealthFamily modelValue = model.getData().getHealthFamily();
        if(modelValue == null){
            return;
        }

        txtRecordDate.setText(TimeUtil.dealTime3(new Date(modelValue.getCreatedDate())));

        // Zero counts as not measured, so a stored 0 shows the 未检测 text. For example, 98.26 shows
        // as "98.3 cm" because %.1f keeps one decimal.
        if(modelValue.getHeight() != 0){
            height_TextView.setText(String.format("%.1f cm", modelValue.getHeight()));
        }
        else{
            height_TextView.setText("未检测");
        }

        if(modelValue.getWeight() != 0){
            weight_TextView.setText(String.format("%.1f kg", modelValue.getWeight()));
        }
        else{
            weight_TextView.setText("未检测");
        }


        // Each of the two teeth values is shown as a count, or as 未检测 where it is zero. For
        // example, total 20 and decay 0 gives "总数:20颗  龋齿数:未检测", so a real zero decay count looks
        // like no check.
        if(modelValue.getTeethTotal() != 0 && modelValue.getTeethDisease() != 0){
            teethTotal_TextView.setText(String.format("总数:%d颗  龋齿数:%d颗", modelValue.getTeethTotal(), modelValue.getTeethDisease()));
        }
        else if(modelValue.getTeethTotal() != 0){
            teethTotal_TextView.setText(String.format("总数:%d颗  龋齿数:%s", modelValue.getTeethTotal(), "未检测"));
        }
        else if(modelValue.getTeethDisease() != 0){
            teethTotal_TextView.setText(String.format("总数:%s  龋齿数:%d颗", "未检测", modelValue.getTeethDisease()));
        }
        else{
            teethTotal_TextView.setText("未检测");
        }

        // Left and right sight follow the same four-way zero test as the teeth. For example, left
        // 4.9 and right 0 shows "左:4.9  右:未检测".
        if(modelValue.getSightLeft() != 0 && modelValue.getSightRight() != 0){
            sight_TextView.setText(String.format("左:%.1f  右:%.1f", modelValue.getSightLeft(), modelValue.getSightRight()));
        }
        else if(modelValue.getSightLeft() != 0){
            sight_TextView.setText(String.format("左:%.1f  右:%s", modelValue.getSightLeft(), "未检测"));
        }
        else if(modelValue.getSightRight() != 0){
            sight_TextView.setText(String.format("左:%s  右:%.1f", "未检测", modelValue.getSightRight()));
        }
        else{
            sight_TextView.setText("未检测");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits return another result code and leave the current record in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTION_EDIT) {
                HealthRecordRes model = (HealthRecordRes) data.getSerializableExtra("model");
                // A missing model in the result keeps the old record rather than clearing the
                // screen.
                if(model != null){
                    mHealthInfo = model;
                    updateUI(mHealthInfo);
                }
            }
        }
    }
}
