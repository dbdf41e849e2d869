/*
 * Shows the school's activity list for the signed-in user's platform, class and current child as a
 * paged list with pull-to-refresh and load-more. Both gestures and the first screen load go
 * through loadData, which fetches one page of ten items in a background task and merges it into
 * the adapter's shared list on the UI thread. mPageIndex is the shared paging state: a refresh
 * requests page 0 and restarts the count, and each load-more requests the next page. Tapping a row
 * opens the detail screen for a result, and a successful result marks the matching row as type 1.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.adapter.ActivityListAdapter;
import com.sm.kid.mybaby.module.school.entity.ActivityListItem;
import com.sm.kid.mybaby.module.school.entity.ActivityListParam;
import com.sm.kid.mybaby.module.school.entity.ActivityListRes;
import com.sm.kid.mybaby.module.school.entity.MsgAndActivity;

import java.util.ArrayList;

/**
 * 园所活动
 */
public class ActivityIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ActivityListAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Next page to request for load-more; after a successful refresh it is 1, so load-more asks
     * for page 1, then 2, and so on.
     */
    private int mPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and loadData runs last because it reads
        // mAdapter, which initView creates.
        setContentView(R.layout.activity_activity_index);
        super.onCreate(savedInstanceState);
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("园所活动");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        initRefreshView();
        mAdapter = new ActivityListAdapter(this, new ArrayList<ActivityListItem>());
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // Load-more starts enabled and is switched off by loadData once a page comes back empty.
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void loadData(final boolean isRefresh) {
        // The full-screen loading animation is shown only when the list is empty, so a refresh
        // over existing rows keeps them visible.
        if (mAdapter.getData().size() == 0) {
            showAnimLoading();
        }
        new AsyncTaskWithProgressT<ActivityListRes>() {
            @Override
            protected ActivityListRes doInBackground(Void... params) {
                UserInfo u = UserSingleton.getInstance();
                ActivityListParam rqt = new ActivityListParam();
                rqt.setPlatformId(u.getPlatformId());
                rqt.setClassId(u.getClassId());
                rqt.setChildId(u.getChildIdPlatformCurrent());
                rqt.setPage(mPageIndex);
                rqt.setPageSize(10);
                // The page chosen here overrides the one set above: a refresh always asks for page
                // 0, and load-more asks for mPageIndex.
                if (isRefresh) {
                    rqt.setPage(0);
                } else {
                    rqt.setPage(mPageIndex);
                }
                return HttpCommand.genericMethod(ActivityIndexActivity.this,
                        rqt,
                        "https://appservice.kidschool.example/kid4/school/class/activity/allActivity",
                        ActivityListRes.class);
            }

            @Override
            protected void onPostExecute(final ActivityListRes result) {
                super.onPostExecute(result);
                // Skips all UI work if the screen is closing while the request runs.
                if (!isFinishing()) {
                    // Both swipe indicators are stopped whatever the outcome, since either gesture
                    // may have started this load.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    dismissAnimStatus();
                    if (result != null && result.isSuc()) {
                        // On a successful refresh the old rows are dropped and paging restarts, so
                        // the increment below leaves mPageIndex at 1.
                        if (isRefresh) {
                            mPageIndex = 0;
                            mAdapter.getData().clear();
                        }
                        mPageIndex++;
                        if (result.getData() != null && result.getData().size() > 0) {
                            mAdapter.getData().addAll(result.getData());
                            // After load-more the list is nudged 30dp down after 300ms so the
                            // newly appended rows come into view.
                            if (!isRefresh) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                    }
                                }, 300L);
                            }
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            // An empty page is taken as the end of the list, so load-more is
                            // turned off until a later page returns rows.
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        mAdapter.notifyDataSetChanged();
                        // "暂无数据" (no data) appears only when a successful response leaves the list
                        // empty.
                        if (mAdapter.getData().size() == 0) {
                            showAnimFailure("暂无数据");
                        }
                    }
                    // A null result is treated as a network problem; the message appears only if
                    // there is nothing else to show, and a non-null failed response changes
                    // nothing.
                    if (result == null) {
                        if (mAdapter.getData().size() == 0) {
                            showAnimFailure("当前网络状态不佳");
                        }

                    }
                }
            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id >= 0) {
            // The row id is used as the index into the adapter's list.
            ActivityListItem itemModel = mAdapter.getData().get((int) id);
            if (itemModel != null) {
                // The detail screen receives a MsgAndActivity of type 1 carrying this activity's
                // id, title and publish time, with infoId set to 0.
                MsgAndActivity model = new MsgAndActivity();
                model.setType(1);
                model.setPublicTime(itemModel.getPublicTime());
                model.setTitle(itemModel.getTitle());
                model.setInfoId(0L);
                model.setActivityId(itemModel.getActivityId());
                Intent intent = new Intent(ActivityIndexActivity.this, ActivityDetailActivity.class);
                intent.putExtra("model", model);
                // a non-negative request code is needed for onActivityResult to be called
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; the returned "activityId" extra picks the row to mark.
        if (resultCode == -1 && data != null) {
            for (ActivityListItem e : mAdapter.getData()) {
                // Only the first row whose id matches is updated; a missing extra reads as 0.
                if (e.getActivityId() == data.getLongExtra("activityId", 0)) {
                    e.setType(1);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}
