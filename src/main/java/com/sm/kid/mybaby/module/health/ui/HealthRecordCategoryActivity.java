/*
 * Edits the six custom health item names of the HealthFamilySelfItemName passed as the "model"
 * extra, which must be present because updateUI and commit use it directly. updateUI fills six
 * edit fields from it. On save, commit writes the field texts back into the same object and sends
 * it, with the current family child id, in a background request. Success posts a
 * HealthCategoryEventMsg with id 233 that carries the model, and then closes the screen.
 */
package com.sm.kid.mybaby.module.health.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.entity.HealthCategoryEventMsg;
import com.sm.kid.mybaby.module.health.entity.HealthFamilySelfItemName;
import com.sm.kid.mybaby.module.health.entity.HealthRecordCategoryParam;

import de.greenrobot.event.EventBus;

public class HealthRecordCategoryActivity extends BaseActivity {

    /**
     * Model received from the caller. It is filled from the edit fields on save and then carried
     * by the posted event.
     */
    private HealthFamilySelfItemName mModel;

    private EditText txtItem1;
    private EditText txtItem2;
    private EditText txtItem3;
    private EditText txtItem4;
    private EditText txtItem5;
    private EditText txtItem6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_record_category);

        super.onCreate(savedInstanceState);

        mModel = (HealthFamilySelfItemName) getIntent().getSerializableExtra("model");
        // The fields are filled after super.onCreate, once initView has looked them up.
        updateUI();
    }

    @Override
    public void initView() {
        super.initView();

        back.setVisibility(View.VISIBLE);
        back.setText("返回");

        title.setText("自定义项目设置");

        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("保存");


        findViewById(R.id.scView).setOnTouchListener( mDismissKeyBoard );

        txtItem1 = (EditText) findViewById(R.id.txtItem1);
        txtItem2 = (EditText) findViewById(R.id.txtItem2);
        txtItem3 = (EditText) findViewById(R.id.txtItem3);
        txtItem4 = (EditText) findViewById(R.id.txtItem4);
        txtItem5 = (EditText) findViewById(R.id.txtItem5);
        txtItem6 = (EditText) findViewById(R.id.txtItem6);

    }

    private void updateUI(){
        // Each field maps to the name with the same number, and commit reads them back in the same
        // order.
        txtItem1.setText(mModel.getSelfItemName1());
        txtItem2.setText(mModel.getSelfItemName2());
        txtItem3.setText(mModel.getSelfItemName3());
        txtItem4.setText(mModel.getSelfItemName4());
        txtItem5.setText(mModel.getSelfItemName5());
        txtItem6.setText(mModel.getSelfItemName6());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.back){
            finish();
        }
        else if(v.getId() == R.id.right_btn){
            commit();
        }
    }

    private void commit(){

        // The model is changed before the request is sent. If the request fails, the names stay
        // changed in memory, but no event is posted and the screen stays open.
        mModel.setSelfItemName1(txtItem1.getText().toString());
        mModel.setSelfItemName2(txtItem2.getText().toString());
        mModel.setSelfItemName3(txtItem3.getText().toString());
        mModel.setSelfItemName4(txtItem4.getText().toString());
        mModel.setSelfItemName5(txtItem5.getText().toString());
        mModel.setSelfItemName6(txtItem6.getText().toString());

        final HealthRecordCategoryParam param = new HealthRecordCategoryParam();
        // The names are saved against the family child that UserSingleton currently has selected,
        // not one carried in the intent.
        param.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
        param.setSelfItemName(mModel);

        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }
            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(HealthRecordCategoryActivity.this, param, "https://appservice.example/kid4/school/health/updHealthInfoSelfName", BaseResponse.class);
            }
            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // A screen that is already closing posts nothing, even if the save succeeded.
                if (HealthRecordCategoryActivity.this.isFinishing()) return;
                if (result == null || !result.isSuc()) return;

                HealthCategoryEventMsg msgModel = new HealthCategoryEventMsg();
                // Id 233 is the id HealthRecordActivity checks before it copies these names into
                // its record.
                msgModel.setMsgId(233);
                msgModel.setModel(mModel);
                EventBus.getDefault().post(msgModel);
                HealthRecordCategoryActivity.this.finish();
            }
        }.setContext(this).executeImmediately();
    }

}
