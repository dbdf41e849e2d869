/*
 * Lists parent notices grouped by class period, with swipe-to-refresh and load-more paging. Each
 * fetch builds a PlatformInformParam from the current user with a page size of 10. A refresh asks
 * for page 0 with the user's class and semester dates; a load-more sends the page counter with the
 * class id and dates of the last group already listed. Returned groups are annotated, appended to
 * the adapter, and the last group's values are saved for the next load-more. Tapping a notice
 * marks it browsed and opens SchoolInformDetailActivity.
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
import com.sm.kid.mybaby.module.school.adapter.SchoolInformIndexAdapter;
import com.sm.kid.mybaby.module.school.entity.ClassPeriodInfo;
import com.sm.kid.mybaby.module.school.entity.HistoryClass;
import com.sm.kid.mybaby.module.school.entity.PlatformInform;
import com.sm.kid.mybaby.module.school.entity.PlatformInformParam;
import com.sm.kid.mybaby.module.school.entity.PlatformInformRsp;

import java.util.ArrayList;
import java.util.List;

public class SchoolInformIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView listView;

    private SchoolInformIndexAdapter mAdapter;

    private SwipeToLoadLayout swipeToLoadLayout;

    private HistoryClass hsModel;

    /**
     * Page sent on load-more. Each successful response resets it to 0 if it was a refresh and then
     * increments it, so after a refresh it is 1 and the next load-more asks for page 1.
     */
    private int mPageIndex = 0;

    /**
     * Class id and start/end dates of the last group in the adapter, captured after each
     * successful response and sent on load-more; all three stay 0 until the first success.
     */
    private long mFinalclassId;
    private long mFinaldateStart;

    private long mFinaldateEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and loadData reads mAdapter, so initView must
        // have created the adapter before the next call.
        super.setContentView(R.layout.activity_school_inform_index);
        super.onCreate(savedInstanceState);
        // The first load is a refresh: page 0 with the user's current class and semester range.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        hsModel = (HistoryClass)getIntent().getSerializableExtra("hsModel");
        title.setText("家长通知");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        initRefreshView();

        // The adapter starts empty; loadData checks its size to decide whether to show the
        // full-screen loading, empty or failure states.
        mAdapter = new SchoolInformIndexAdapter(this, new ArrayList<PlatformInformRsp.DataBean>());
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    //初始化上下刷新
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
        // Load-more starts enabled; a page with no groups turns it off, and the next non-empty
        // response turns it back on.
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadData(final boolean isRefresh){
        // The full-screen loading animation shows only when nothing is listed yet.
        if (mAdapter.getData().size() == 0) {
            showAnimLoading();
        }
        final PlatformInformParam rqt = new PlatformInformParam();
        UserInfo u = UserSingleton.getInstance();
        rqt.setClassId(u.getClassId());
        rqt.setPlatformId(u.getPlatformId());
        rqt.setChildIdPlatform(u.getChildIdPlatformCurrent());
        // The class and dates set here are overwritten by whichever branch below runs.
        rqt.setPageSize(10);
        rqt.setDateStart(u.getSemesterDateStart());
        rqt.setDateEnd(u.getSemesterDateEnd());
        if (isRefresh) {
            rqt.setClassId(u.getClassId());
            rqt.setDateStart(u.getSemesterDateStart());
            rqt.setDateEnd(u.getSemesterDateEnd());
            rqt.setPage(0);
        }else {
            rqt.setClassId(mFinalclassId);
            rqt.setDateStart(mFinaldateStart);
            rqt.setDateEnd(mFinaldateEnd);
            rqt.setPage(mPageIndex);
        }
        final String apiURL = "https://appservice.kidschool.example/kid4/school/index/getPlatformInforms";
        AsyncTaskWithProgressT<PlatformInformRsp> task = new AsyncTaskWithProgressT<PlatformInformRsp>() {
            @Override
            protected PlatformInformRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(SchoolInformIndexActivity.this, rqt, apiURL, PlatformInformRsp.class);
            }

            @Override
            protected void onPostExecute(PlatformInformRsp result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    // Both swipe indicators and the loading animation are stopped whatever the
                    // outcome, before the result is checked.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    dismissAnimStatus();
                    if (result != null && result.isSuc()) {
                        // On refresh, old groups are cleared only after a successful response
                        // arrives, so a failed refresh keeps the current list.
                        if (isRefresh) {
                            mPageIndex = 0;
                            mAdapter.getData().clear();
                        }
                        // Increments even when the returned page is empty.
                        mPageIndex ++;
                        if (result.getData() != null && result.getData().size() > 0) {
                            int size = result.getData().size();
                            for (int i = 0; i < size; i++) {
                                PlatformInformRsp.DataBean infoData = result.getData().get(i);
                                // Within each group, only the first inform gets a ClassPeriodInfo
                                // with the class name and period, and only when className is set;
                                // every inform gets the group's start and end dates copied onto
                                // it.
                                for (int j = 0; j < infoData.getInformList().size(); j++) {
                                    if (infoData.getClassName() != null && j == 0) {
                                        ClassPeriodInfo classPeriodInfo = new ClassPeriodInfo();
                                        classPeriodInfo.setClassName(infoData.getClassName());
                                        classPeriodInfo.setStartTime(infoData.getDateStart());
                                        classPeriodInfo.setEndTime(infoData.getDateEnd());
                                        infoData.getInformList().get(j).setClassPeriodInfo(classPeriodInfo);
                                    }
                                    infoData.getInformList().get(j).setDateStart(infoData.getDateStart());
                                    infoData.getInformList().get(j).setDateEnd(infoData.getDateEnd());
                                }
                                mAdapter.getData().add(infoData);
                            }
                            // After a load-more that added groups, waits 300 ms and then scrolls
                            // the list 30dp down over 300 ms, bringing the new rows into view.
                            if (!isRefresh) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                    }
                                }, 300);
                            }
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            // An empty page stops further load-more until a later response returns
                            // groups.
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Saves the last group's class and dates as the anchor for the next
                        // load-more request.
                        if (mAdapter.getCount() > 0) {
                            List<PlatformInformRsp.DataBean> dataBeen = mAdapter.getData();
                            PlatformInformRsp.DataBean lastInformData = mAdapter.getData().get(dataBeen.size()-1);
                            mFinaldateStart = lastInformData.getDateStart();
                            mFinaldateEnd = lastInformData.getDateEnd();
                            mFinalclassId = lastInformData.getClassId();
                        }
                        // A successful response that still leaves the list empty shows the no-data
                        // state.
                        if (mAdapter.getData().size() == 0){
                            showAnimFailure("暂无数据");
                        }
                    }
                    // A null result shows the network failure state only when nothing is listed;
                    // rows already listed stay as they are.
                    if (result == null && mAdapter.getData().size() == 0) {
                        showAnimFailure("当前网络状态不佳");
                    }
                }
            }
        };
        task.setContext(null).executeImmediately();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows with a non-negative id open a notice.
        if (id >= 0) {
            PlatformInform model = mAdapter.getItem(position);
            model.setInfoId(model.getInfoId());
            model.setDatePublic(model.getDatePublic());
            model.setInfoTitle(model.getInfoTitle());
            // Sets browse to 1 and redraws the list before the detail screen opens.
            model.setBrowse(1);
            mAdapter.notifyDataSetChanged();

            Intent intent = new Intent(SchoolInformIndexActivity.this, SchoolInformDetailActivity.class);
            intent.putExtra("model", model);
            // isIndex true makes the detail screen hide its "all notices" button, which would lead
            // back to this list.
            intent.putExtra("isIndex", true);
            startActivity(intent);
        }
    }


}
