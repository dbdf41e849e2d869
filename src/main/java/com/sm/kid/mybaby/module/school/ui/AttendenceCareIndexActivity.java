/*
 * Shows the current child's care requests for its class in a pull-to-refresh list, and lets a user
 * who has not graduated add one through the create screen or remove one by long press. loadData
 * posts a listCare request, and its result replaces the contents of the adapter's list. A pull,
 * the empty view's retry button, or any RESULT_OK coming back from a started screen runs loadData
 * again. delete posts delCare and, on success, removes the row locally instead of reloading. Both
 * background callbacks change the adapter's list and mEmptyView on the main thread, and each first
 * checks isFinishing.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.sm.kid.mybaby.module.school.adapter.AttendenceChildCaseListAdapter;
import com.sm.kid.mybaby.module.school.entity.ChildCare;
import com.sm.kid.mybaby.module.school.entity.ChildCareRes;
import com.sm.kid.mybaby.module.school.entity.DelCareRqt;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

/**
 * 重点关注: the care requests a parent left for the teachers. Long press deletes one, the right
 * button adds one.
 */
public class AttendenceCareIndexActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Request code for the create screen. A RESULT_OK from it reloads the list.
     */
    private static final int ACTION_UPDATE = 241;

    private PullToRefreshListView ptrView;
    private AttendenceChildCaseListAdapter mAdapter;
    private EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shares the leave list layout. loadData needs mEmptyView from initView.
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
        title.setText("重点关注");
        right_btn.setText("添加");
        // Graduated users get no add button here, and onItemLongClick checks the same flag before
        // offering a delete.
        if (UserSingleton.getInstance().isAlreadyGraduate()) {
            right_btn.setVisibility(View.GONE);
        } else {
            right_btn.setVisibility(View.VISIBLE);
        }

        Button tipsBtn = (Button) findViewById(R.id.tips_add_care);
        TextView tipsTxt = (TextView) findViewById(R.id.tips_txt);
        tipsTxt.setText("宝宝需要老师特别照顾时可以告诉老师哦");
        tipsBtn.setText("+重点关注");
        // The tips button is handled in onClick, in the same branch as right_btn.
        tipsBtn.setOnClickListener(this);

        // The adapter starts with an empty list; loadData and delete change the list returned by
        // getData in place and then refresh the adapter.
        mAdapter = new AttendenceChildCaseListAdapter(this, 0, 0, new ArrayList<ChildCare>());
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);
        ptrView.getRefreshableView().setOnItemLongClickListener(this);
        // The empty view is tied to the list and shows its loading state until the first result
        // arrives.
        mEmptyView.bindView(ptrView);
        mEmptyView.loading();
    }

    private void loadData() {
        // The spinner shows only while nothing is listed; a pull-to-refresh keeps the list visible.
        if (mEmptyView.checkEmptyOrFailed()) {
            mEmptyView.loading();
        } else {
            mEmptyView.success();
        }

        // Class and child are read from UserSingleton on every call, so each reload asks for the
        // current child.
        final ChildCare param = new ChildCare();
        param.setClassId(UserSingleton.getInstance().getClassId());
        param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());

        new AsyncTaskWithProgressT<ChildCareRes>() {
            @Override
            protected ChildCareRes doInBackground(Void... params) {
                return HttpCommand.genericMethod(AttendenceCareIndexActivity.this, param,
                        "https://appservice.kidapp.example/kid4/school/duty/listCare", ChildCareRes.class);
            }

            @Override
            protected void onPostExecute(ChildCareRes result) {
                super.onPostExecute(result);
                // The result can arrive after the screen has started closing, and then no view is
                // touched.
                if (isFinishing()) {
                    return;
                }
                // The pull indicator is stopped before the failure check, so it also stops when
                // the load fails.
                ptrView.onRefreshComplete();
                if (result == null || !result.isSuc()) {
                    mEmptyView.failed();
                    // The retry button calls loadData by name.
                    mEmptyView.buttonClick(AttendenceCareIndexActivity.this, "loadData");
                    return;
                }
                // The rows are replaced, not appended: with 3 rows shown and 2 returned, the list
                // ends with those 2. Null data leaves the list empty and leads to the empty state.
                mAdapter.getData().clear();
                if (result.getData() != null) {
                    mAdapter.getData().addAll(result.getData());
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.success();
                // empty() comes after success(), so an empty answer ends in the empty state rather
                // than in a blank list.
                if (mAdapter.getData().size() == 0) {
                    showEmpty();
                }
            }
        }.executeImmediately();
    }

    private void showEmpty() {
        // The empty state drops its image and points the user to the add button.
        mEmptyView.setEmptyImgVis(false);
        mEmptyView.setTipText("点击右上角可以添加重点关注");
        mEmptyView.empty();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
            case R.id.tips_add_care:
                // Without the "isMedicine" extra the create screen makes a care request.
                Intent intent = new Intent(this, AttendenceCAndMCreateActivity.class);
                // onActivityResult checks only the result code, so this request code does not
                // itself select the reload.
                startActivityForResult(intent, ACTION_UPDATE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Graduated users cannot delete; the long press is consumed either way.
        if (!UserSingleton.getInstance().isAlreadyGraduate()) {
            // The row id is used as the index into getData, so the adapter's ids have to equal
            // data indexes.
            final ChildCare model = mAdapter.getData().get((int) id);
            // Only the confirming button deletes; dismissing the dialog leaves the row as it is.
            DialogUtil.showDialog_Confirm(this, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delete(model);
                }
            }, null);
        }
        return true;
    }

    private void delete(final ChildCare model) {
        final DelCareRqt param = new DelCareRqt();
        // Only the care id is sent to identify the row.
        param.setCareId(model.getCareId());
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(AttendenceCareIndexActivity.this, param,
                        "https://appservice.kidapp.example/kid4/school/duty/delCare", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // On a failed or missing answer the row stays and no message is shown.
                if (isFinishing() || result == null || !result.isSuc()) {
                    return;
                }
                // Removed locally instead of reloading.
                mAdapter.remove(model);
                // Removing the last row switches to the same empty state as an empty load.
                if (mAdapter.getData().size() == 0) {
                    showEmpty();
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful return reloads the list, whatever the request code.
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }
}
