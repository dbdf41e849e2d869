/*
 * Lets the user pick one of their babies to enrol in a class, whose id arrives as the "classId"
 * extra. Pulling to refresh fetches the user's baby list, stores it in UserSingleton and shows it
 * in a grid of at most three columns. Confirming with a selected baby, or receiving a RESULT_OK
 * activity result that carries a baby, opens ReportConfirmActivity with that baby and the class
 * id. The register link opens ReportBabyInfoActivity with the class id instead.
 */
package com.sm.kid.mybaby.module.school.ui.childreport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.adapter.BabySelectorAdapter;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.growth.entity.BabyListRqt;
import com.sm.kid.mybaby.module.growth.entity.BabyListRsp;

import java.util.ArrayList;

/**
 * 选择宝宝页
 */
public class BabySelectorReportActivity extends BaseActivity {


    private BabySelectorAdapter mAdapter = null;


    private GridView gdView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Class id from the intent, 0 when the extra is absent; it is passed on to both follow-up
     * screens.
     */
    private long mClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baby_selector_report);
        super.onCreate(savedInstanceState);
        // No direct loadData call is made here. The first load comes from the refresh listener set
        // in initRefresh, so swipeToLoadLayout must already be assigned by initView.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();

        mClassId = getIntent().getLongExtra("classId",0);

        back.setVisibility(View.VISIBLE);
        title.setText("您要给哪个宝宝报名？");

        RatioImageView imgGuiderHeader = (RatioImageView)findViewById(R.id.imgGuiderHeader);
        imgGuiderHeader.setRatio(1.3632f);

        TextView txtRegister = (TextView)findViewById(R.id.txtRegister);
        txtRegister.setText(Html.fromHtml("<u>没有待入班的宝宝，我要登记</u>"));

        // The adapter starts empty. Checking a baby gives the confirm button the focus colour;
        // that is the only visual change on selection.
        mAdapter = new BabySelectorAdapter(this,0,0,new ArrayList<BabyInfo>(), 0, false);
        mAdapter.setOnBabyCheckChangedListener(new BabySelectorAdapter.OnBabyCheckChangedListenter() {
            @Override
            public void onBabyChecked(BabyInfo model) {
                findViewById(R.id.btnConfirm).setBackgroundResource(R.color.font_color_focus);
            }
        });

        gdView = (GridView)findViewById(R.id.gdView);
        gdView.setAdapter(mAdapter);


        // This must run inside initView, so that swipeToLoadLayout exists before onCreate starts
        // the refresh.
        initRefresh();
    }

    private void initRefresh() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // 刷新
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {

        new AsyncTaskWithProgressT<BabyListRsp>(){
            @Override
            protected BabyListRsp doInBackground(Void... params) {
                BabyListRqt rqt = new BabyListRqt();
                rqt.setRelativesId(UserSingleton.getInstance().getRelativesId());

                return HttpCommand.genericMethod(BabySelectorReportActivity.this,
                        rqt, "https://appservice.example/kid4/school/baby/getBabyList",BabyListRsp.class);
            }

            @Override
            protected void onPostExecute(BabyListRsp result) {
                super.onPostExecute(result);
                if(!isFinishing()) {
                    swipeToLoadLayout.setRefreshing(false);
                    if(result!=null && result.isSuc()) {

                        // The fetched list also replaces the babies cached in UserSingleton and is
                        // saved, so the stored user info matches the server list.
                        UserSingleton.getInstance().setBabies(result.getData());
                        UserSingleton.saveUserInfo();

                        // The column count equals the number of babies, capped at three. For
                        // example, two babies give two columns, and five give three columns
                        // wrapped over two rows.
                        if(result.getData().size() > 3){
                            gdView.setNumColumns(3);
                        }else {
                            gdView.setNumColumns(result.getData().size());
                        }

                        // The grid contents are replaced rather than appended, since this screen
                        // has no paging.
                        mAdapter.getData().clear();
                        mAdapter.getData().addAll(result.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.executeImmediately();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.txtRegister:
                Intent intent = new Intent(this,ReportBabyInfoActivity.class);
                intent.putExtra("classId",mClassId);
                startActivity(intent);
                break;
            case R.id.btnConfirm:
                // With no selection the user gets a toast and stays on this screen; otherwise the
                // chosen baby and the class id go to the confirm screen.
                BabyInfo model = mAdapter.getSelectBaby();
                if(model == null){
                    DialogUtil.ToastMsg(this,"您还没有选择待报名的宝宝");
                    break;
                }

                intent = new Intent(this,ReportConfirmActivity.class);
                intent.putExtra("model",model);
                intent.putExtra("classId",mClassId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result does two things: it reloads the baby list, and it forwards the baby
        // sent back under "model" straight to the confirm screen with the class id.
        if(resultCode == RESULT_OK){
            //重新刷新宝宝列表
            swipeToLoadLayout.setRefreshing(true);

            BabyInfo model = (BabyInfo)data.getSerializableExtra("model");
            Intent intent = new Intent(this,ReportConfirmActivity.class);
            intent.putExtra("model",model);
            intent.putExtra("classId",mClassId);
            startActivity(intent);
        }
    }
}
