/*
 * Lists the current child's leave requests and lets the user add a request through
 * AttendenceLeaveActivity or delete one with a long press. loadData fetches one page, sorts it
 * newest first by start day, replaces the adapter contents and moves the EmptyView between its
 * loading, failed, success and empty states. Both add controls start the form for a result, and
 * any RESULT_OK return triggers a reload, as does pull-to-refresh. A delete removes the item
 * locally after the server confirms, without fetching the list again.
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
import com.sm.kid.mybaby.module.school.adapter.AttendenceLeaveListAdapter;
import com.sm.kid.mybaby.module.school.entity.AttendebceLeaveListRes;
import com.sm.kid.mybaby.module.school.entity.ChildOffApply;
import com.sm.kid.mybaby.module.school.entity.DelDutyOffApplyRqt;
import com.sm.kid.mybaby.module.school.entity.ListDutyOffApplyRqt;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 请假列表
 */
public class AttendenceLeaveIndexActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener,
        AdapterView.OnItemLongClickListener {

    /**
     * The EmptyView is bound to the list in initView and shows loading, failure with a retry
     * button, or an empty tip.
     */
    private EmptyView mEmptyView;

    private PullToRefreshListView ptrView;
    /**
     * The adapter's list is cleared and refilled on every successful load.
     */
    private AttendenceLeaveListAdapter mAdapter = null;

    private LinearLayout tipsLy;
    private Button tipsBtn;
    private TextView tipsTxt;

    /**
     * Request code for the add form; onActivityResult checks only resultCode, not this value.
     */
    private static final int ACTION_UPDATE = 241;

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the add button's visibility is refreshed when returning to
        // this screen; it is shown only when status is 0.
        if (UserSingleton.getInstance().getStatus() != 0) {
            right_btn.setVisibility(View.GONE);
        } else {
            right_btn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the Tencent push SDK that this activity has stopped.
        XGPushManager.onActivityStoped(this);
    }

    /**
     * 加载布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendebce_leave_list);
        super.onCreate(savedInstanceState);
        // loadData uses mEmptyView and ptrView, which initView assigns, so it has to come after
        // that setup.
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        back.setText("返回");
        back.setVisibility(View.VISIBLE);
        title.setText("请假");
        right_btn.setText("添加");
        // Graduated users get no add button.
        if (UserSingleton.getInstance().isAlreadyGraduate()) {
            right_btn.setVisibility(View.GONE);
        } else {
            right_btn.setVisibility(View.VISIBLE);
        }

        tipsLy = (LinearLayout) findViewById(R.id.tips_ly);
        tipsBtn = (Button) findViewById(R.id.tips_add_care);
        tipsTxt = (TextView) findViewById(R.id.tips_txt);

        tipsTxt.setText("宝宝不上幼儿园时要记得请假哦");
        tipsBtn.setText("+请假");
        tipsBtn.setOnClickListener(this);

        // The adapter starts with an empty list; loadData fills it.
        mAdapter = new AttendenceLeaveListAdapter(this, 0, 0, new ArrayList<ChildOffApply>());

        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);

        ptrView.initStyle();

        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);
        ptrView.getRefreshableView().setOnItemLongClickListener(this);

        // The list is bound before loading() so the loading state shows until the first response
        // arrives.
        mEmptyView.bindView(ptrView);
        mEmptyView.loading();
    }

    private void loadData() {
        // When checkEmptyOrFailed returns true the loading state is shown; otherwise success()
        // keeps the current list visible while the request runs, as on pull-to-refresh.
        if (mEmptyView.checkEmptyOrFailed()) {
            mEmptyView.loading();
        } else {
            mEmptyView.success();
        }

        new AsyncTaskWithProgressT<AttendebceLeaveListRes>() {

            @Override
            protected AttendebceLeaveListRes doInBackground(Void... params) {
                AttendebceLeaveListRes res;

                ListDutyOffApplyRqt param = new ListDutyOffApplyRqt();
                param.setClassId(UserSingleton.getInstance().getClassId());
                param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
                // Only page 0 with size 100 is requested; no further pages are loaded.
                param.setPage(0);
                param.setPageSize(100);

                res = (AttendebceLeaveListRes) HttpCommand.genericMethod(AttendenceLeaveIndexActivity.this, param, "https://appservice.kidschool.example/kid4/school/duty/listDutyOffApply", AttendebceLeaveListRes.class);
                return res;
            }

            @Override
            protected void onPostExecute(AttendebceLeaveListRes result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                } else {
                    // The pull-to-refresh spinner is stopped for both success and failure.
                    ptrView.onRefreshComplete();
                    if (result == null || !result.isSuc()) {
                        mEmptyView.failed();
                        // The retry button is given the string "loadData", which matches this
                        // method's name.
                        mEmptyView.buttonClick(AttendenceLeaveIndexActivity.this, "loadData");
                    } else {

                        // Clearing first makes each load replace the list rather than add to it; a
                        // null data list leaves the list empty.
                        mAdapter.getData().clear();
                        if (result.getData() != null) {
                            Collections.sort(result.getData(), new Comparator<ChildOffApply>() {
                                @Override
                                public int compare(ChildOffApply lhs, ChildOffApply rhs) {
                                    // Entries are compared by whole days since the epoch (86400000
                                    // ms per day), newest day first. Example: rhs on day 19000 and
                                    // lhs on day 18998 gives 2, so lhs sorts after rhs. Entries on
                                    // the same day compare as 0 and keep the server's order,
                                    // because Collections.sort is stable.
                                    return (int) (rhs.getOffDateStart() / 86400000 - lhs.getOffDateStart() / 86400000);
                                }
                            });
                            mAdapter.getData().addAll(result.getData());
                        }

                        mAdapter.notifyDataSetChanged();

                        // success() comes first, then empty() replaces it when nothing came back.
                        mEmptyView.success();
                        if (mAdapter.getData().size() == 0) {
                            mEmptyView.setEmptyImgVis(false);
                            mEmptyView.setTipText("宝宝不上幼儿园时要记得请假哦");
                            mEmptyView.empty();
                        }

                    }
                }
            }
        }.executeImmediately();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // The Add button and the tip's "+请假" button open the same form with the same
                // request code.
                intent = new Intent(this, AttendenceLeaveActivity.class);
                startActivityForResult(intent, ACTION_UPDATE);
                break;
            case R.id.tips_add_care:
                intent = new Intent(this, AttendenceLeaveActivity.class);
                startActivityForResult(intent, ACTION_UPDATE);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // For graduated users the long press is consumed and nothing happens.
        if (UserSingleton.getInstance().isAlreadyGraduate()) {
            return true;
        } else {
            // The row's id is used as an index into the adapter's list.
            final ChildOffApply model = mAdapter.getData().get((int) id);
            DialogUtil.showDialog_Confirm(this, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Records with createdBy 0 are refused with a toast, and this check only runs
                    // after the user has confirmed.
                    if (model.getCreatedBy() == 0) {
                        DialogUtil.ToastMsg(AttendenceLeaveIndexActivity.this, "不能删除晨检记录");
                    } else {
                        delete(model);
                    }
                }
            }, null);
            return true;
        }
    }


    private void delete(final ChildOffApply vModel) {
        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... arg0) {
                DelDutyOffApplyRqt param = new DelDutyOffApplyRqt();
                // Only the apply id is sent to identify the record.
                param.setApplyId(vModel.getApplyId());

                BaseResponse res = (BaseResponse) HttpCommand.genericMethod(AttendenceLeaveIndexActivity.this, param, "https://appservice.kidschool.example/kid4/school/duty/delDutyOffApply", BaseResponse.class);
                return res;
            }

            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                } else {
                    // On a null or failed response nothing changes and the item stays in the list.
                    if (result == null || !result.isSuc()) {
                    } else {
                        // The item is removed locally instead of reloading, and the empty state is
                        // shown if it was the last one.
                        mAdapter.remove(vModel);
                        if (mAdapter.getData().size() == 0) {
                            mEmptyView.setEmptyImgVis(false);
                            mEmptyView.setTipText("宝宝不上幼儿园要记得请假哦");
                            mEmptyView.empty();
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list, whatever the request code.
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads; loadData stops the refresh spinner when the response arrives.
        loadData();
    }

}
