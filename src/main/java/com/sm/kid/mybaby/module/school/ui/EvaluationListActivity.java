/*
 * Shows the teacher evaluations for the current child as a pull-to-refresh list, and opens the
 * matching detail screen when a row is tapped. Without a "hsModel" extra it asks the
 * current-evaluations endpoint. With one it asks the history endpoint, bounded by that class's
 * semester start and end dates. Each successful load replaces the adapter contents. The tapped
 * entry's score type picks the week, month or semester screen, which receives the entry under
 * "model".
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.adapter.EvaluationListAdapter;
import com.sm.kid.mybaby.module.school.entity.ChildScoreUnion;
import com.sm.kid.mybaby.module.school.entity.EvaluationRqt;
import com.sm.kid.mybaby.module.school.entity.EvaluationRsp;
import com.sm.kid.mybaby.module.school.entity.HistoryClass;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

/**
 * 学校-老师评价:老师评价列表
 */
public class EvaluationListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Past class passed in by the caller; null means the current evaluations are listed instead of
     * a semester's history.
     */
    private HistoryClass hsModel;

    private EvaluationListAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_list);
        super.onCreate(savedInstanceState);
        // loadData reads hsModel, and its callback uses swipeToLoadLayout and mAdapter, so
        // initView must have set those fields before this first load starts.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();

        hsModel = (HistoryClass) getIntent().getSerializableExtra("hsModel");

        back.setVisibility(View.VISIBLE);
        title.setText("评价");

        mAdapter = new EvaluationListAdapter(this, 0, 0, new ArrayList<ChildScoreUnion>());
        final ListView listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull refresh reloads without the full-screen loading animation, since the
                // layout already shows its own refresh indicator.
                loadData(false);
            }
        });
    }

    private void loadData(boolean isNeedAnim) {

        final EvaluationRqt param = new EvaluationRqt();

        final String url;
        // Both branches send the current child's platform id; only the history branch adds the
        // semester's start and end times and switches endpoint.
        if (null == hsModel) {
            param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
            url = "https://appservice.kidschool.example/kid4/school/class/listScoreInfo";
        } else {
            param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
            param.setStartTime(hsModel.getSemesterDateStart());
            param.setEndTime(hsModel.getSemesterDateEnd());
            url = "https://appservice.kidschool.example/kid4/school/class/history/scoreInfo";
        }

        if (isNeedAnim)
            showAnimLoading();

        new AsyncTaskWithProgressT<EvaluationRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.setMessageText("数据加载中，请等待...");
            }

            @Override
            protected EvaluationRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(EvaluationListActivity.this, param, url, EvaluationRsp.class);
            }

            @Override
            protected void onPostExecute(EvaluationRsp result) {
                super.onPostExecute(result);
                // A result that arrives after the screen has begun finishing is dropped, so no
                // view of a closing activity is touched.
                if (isFinishing()) return;

                // The refresh indicator and the loading animation are cleared on every outcome,
                // success or failure.
                swipeToLoadLayout.setRefreshing(false);
                dismissAnimStatus();

                if (null != result && result.isSuc()) {
                    // A successful response replaces the rows rather than appending, so a refresh
                    // never duplicates entries. Null data leaves the list empty and leads to the
                    // no-evaluations message below.
                    mAdapter.clear();
                    if (result.getData() != null) mAdapter.addAll(result.getData());

                    if (mAdapter.getCount() == 0) {
                        showAnimFailure("您没收到老师的评价");
                    }
                }

                // A null result means the request failed. The network message appears only when
                // nothing is already listed, so a failed refresh keeps the old rows. A non-null
                // but unsuccessful result changes nothing on screen.
                if (null == result && mAdapter.getData().size() == 0) {
                    showAnimFailure("当前网络状态不佳");
                }
            }
        }.setContext(null).executeImmediately();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into the adapter's data list, and the entry is handed to
        // the detail screen under the "model" key it reads.
        ChildScoreUnion hsModel = mAdapter.getData().get((int) id);
        Intent intent = new Intent();
        intent.putExtra("model", hsModel);
        // Score type 0 opens the weekly view, 1 the monthly view and 2 the semester view.
        switch (hsModel.getScoreType()) {
            case 0:// 周评价
                intent.setClass(this, EvaluationWeekActivity.class);
                break;

            case 1:// 月评价
                intent.setClass(this, EvaluationMonthActivity.class);
                break;

            case 2:// 学期评价
                intent.setClass(this, EvaluationSemesterActivity.class);
                break;
        }
        if (null != intent) startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the stop to the push library along with the normal lifecycle call.
        XGPushManager.onActivityStoped(this);
    }
}
