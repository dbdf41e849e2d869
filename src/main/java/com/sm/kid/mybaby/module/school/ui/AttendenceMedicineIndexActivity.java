/*
 * Shows the current child's medicine-delegation records in a pull-to-refresh list and lets the
 * user add, open or delete them. loadData fetches the list in the background and replaces the
 * adapter's contents only when the request succeeds. The shared EmptyView switches between
 * loading, success, empty and failed states. Adding a record opens the create screen for a result,
 * and any RESULT_OK return triggers a reload. A long press deletes one record on the server, then
 * drops it from the adapter without refetching. Both actions are disabled for graduated users.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.view.EmptyView;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.adapter.AttendenceChildMedicineDelegateAdapter;
import com.sm.kid.mybaby.module.school.entity.ChildMedicineDelegate;
import com.sm.kid.mybaby.module.school.entity.ChildMedicineDelegateRes;
import com.sm.kid.mybaby.module.school.entity.DelMedicine;
import com.sm.kid.mybaby.module.school.entity.ListMedicineRqt;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

/**
 * 委托用药
 */
public class AttendenceMedicineIndexActivity  extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code used by both "add" paths in onClick; onActivityResult does not check it and
     * reloads on any RESULT_OK.
     */
    private static final int ACTION_UPDATE = 241;
    private PullToRefreshListView ptrView;
    private AttendenceChildMedicineDelegateAdapter mAdapter;
    private EmptyView mEmptyView;

    private LinearLayout tipsLy;
    private Button tipsBtn;

    private TextView tipsTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendebce_leave_list);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    public void initView() {
        super.initView();
        back.setText("返回");
        back.setVisibility(View.VISIBLE);
        title.setText("委托用药");
        right_btn.setText("添加");
        right_btn.setVisibility(View.VISIBLE);
        tipsLy = (LinearLayout) findViewById(R.id.tips_ly);
        // Graduated users lose the header add button, but the tips button below is still wired to
        // the same create screen.
        if(UserSingleton.getInstance().isAlreadyGraduate()){
            right_btn.setVisibility(View.GONE);
        }

        tipsBtn = (Button) findViewById(R.id.tips_add_care);
        tipsTxt = (TextView) findViewById(R.id.tips_txt);
        tipsTxt.setText("点击这里可以委托服药");
        tipsBtn.setText("+委托服药");
        tipsBtn.setOnClickListener(this);
        // The adapter starts empty; loadData and delete change the list returned by getData in
        // place and then notify, so this list object is kept for the activity's lifetime.
        mAdapter = new AttendenceChildMedicineDelegateAdapter(this, 0, 0, new ArrayList<ChildMedicineDelegate>());
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);
        ptrView.getRefreshableView().setOnItemClickListener(this);
        ptrView.getRefreshableView().setOnItemLongClickListener(this);
        // The empty view is bound to the list and shows "loading" until the first fetch reports
        // back.
        mEmptyView.bindView(ptrView);
        mEmptyView.loading();

        if(UserSingleton.getInstance().getStatus() == 0) {
        }
    }

    private void loadData() {
        // On a refresh with rows already shown, the empty view goes to success so the old rows
        // stay visible; only an empty or failed screen goes back to the loading spinner.
        if (mEmptyView.checkEmptyOrFailed()) {
            mEmptyView.loading();
        } else {
            mEmptyView.success();
        }
        // The list is fetched in the background. The adapter's list is cleared, refilled and
        // notified only in onPostExecute.
        new AsyncTaskWithProgressT<Boolean>(){
            // Assigned only when the response succeeds, and doInBackground returns true only in
            // that case, so loaded is non-null whenever onPostExecute receives true.
            private ChildMedicineDelegateRes loaded;

            @Override
            protected Boolean doInBackground(Void... params) {
                ListMedicineRqt param = new ListMedicineRqt();
                param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
                param.setClassId(UserSingleton.getInstance().getClassId());
                // Asks for page 0 with page size 40; no later page is ever requested, because
                // onPullUpToRefresh only ends the refresh.
                param.setPage(0);
                param.setPageSize(40);
                ChildMedicineDelegateRes model = HttpCommand.genericMethod(AttendenceMedicineIndexActivity.this,param, "https://appservice.kidapp.example/kid4/school/duty/listMedicine",ChildMedicineDelegateRes.class);
                // A null response (network or parse failure) becomes false, which puts the screen
                // into the failed state with a retry button.
                if (model == null) return false;
                if (model.isSuc()) {
                    loaded = model;
                }
                return model.isSuc();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Skip UI updates when the activity is closing, since the task may finish after
                // the user has left.
                if (isFinishing()) return;
                if (result) {
                    // The list is cleared only on success, so a failed refresh leaves the earlier
                    // rows in place.
                    mAdapter.getData().clear();
                    if(loaded.getData() != null) {
                        mAdapter.getData().addAll(loaded.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.success();
                    // A successful but empty result replaces the success state with an empty state
                    // that points the user to the add button.
                    if(mAdapter.getData().size()==0){
                        mEmptyView.setEmptyImgVis(false);
                        mEmptyView.setTipText("点击右上角可以委托服药");
                        mEmptyView.empty();
                    }
                } else {
                    mEmptyView.failed();
                    // The retry button is given the method name "loadData", so renaming loadData
                    // would break retry.
                    mEmptyView.buttonClick(AttendenceMedicineIndexActivity.this, "loadData");
                }
                // Runs on both branches so the pull-to-refresh header always stops spinning.
                ptrView.onRefreshComplete();
            }
        }.setContext(null).executeImmediately();
    }

    /**
     * The tips button and right_btn start the same create screen with isMedicine set to true.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tips_add_care:
                Intent intent;

                intent = new Intent(this, AttendenceCAndMCreateActivity.class);
                intent.putExtra("isMedicine",true);
                startActivityForResult(intent, ACTION_UPDATE);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:

                intent = new Intent(this, AttendenceCAndMCreateActivity.class);
                intent.putExtra("isMedicine",true);
                startActivityForResult(intent, ACTION_UPDATE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        loadData();
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up has no paging here; it only stops the refresh indicator right away.
        ptrView.onRefreshComplete();
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // For graduated users no confirm dialog appears, but the method still returns true.
        if(!UserSingleton.getInstance().isAlreadyGraduate()){
            // The row id, cast to int, is used as the index into the adapter's data; the model is
            // captured as final for the dialog callback.
            final ChildMedicineDelegate model = mAdapter.getData().get((int)id);
            DialogUtil.showDialog_Confirm(this, null, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delete(model);
                }
            }, null);
        }
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * Deletes one record by its medicine id on the server, then updates the list locally.
     */
    private void delete(final ChildMedicineDelegate model) {
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                DelMedicine param = new DelMedicine();
                param.setMedicineId(model.getMedicineId());
                return HttpCommand.genericMethod(AttendenceMedicineIndexActivity.this,param, "https://appservice.kidapp.example/kid4/school/duty/delMedicine",BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (isFinishing()) return;
                // A null response is dropped silently, and the row stays in the list.
                if (result == null) return;
                if (result.isSuc()) {
                    // Removes the row from the adapter instead of refetching; once the last row is
                    // gone, the same empty state as in loadData is shown.
                    mAdapter.remove(model);
                    if(mAdapter.getData().size()==0){
                        mEmptyView.setEmptyImgVis(false);
                        mEmptyView.setTipText("点击右上角可以委托服药");
                        mEmptyView.empty();
                    }
                }

            }
        }.setContext(this).executeImmediately();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The create screen signals a saved record with RESULT_OK; a cancel leaves the list as it
        // is.
        if(resultCode == RESULT_OK){
            loadData();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same id-as-index lookup as the long-press handler and passes the record under
        // the "model" extra to the detail screen.
        final ChildMedicineDelegate model = mAdapter.getData().get((int)id);
        Intent intent = new Intent(this, AttendenceMedicineDetailActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }
}
