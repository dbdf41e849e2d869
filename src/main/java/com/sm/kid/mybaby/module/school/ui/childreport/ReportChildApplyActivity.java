/*
 * Lists the user's class join applications in pages of 20 fetched from the server, with
 * pull-to-refresh and load-more. onCreate starts the refresh state after initView has wired the
 * listeners, adapter and RecyclerView. loadData fills the adapter's list and advances mPageId.
 * Leaving through either the system back action or the header back button hands the loaded
 * applications back to the caller as the activity result.
 */
package com.sm.kid.mybaby.module.school.ui.childreport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.school.adapter.ReportChildApplyAdapter;
import com.sm.kid.mybaby.module.school.entity.ReportChildApplyRqt;
import com.sm.kid.mybaby.module.school.entity.ReportChildApplyRsp;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

public class ReportChildApplyActivity extends BaseActivity {

    private ReportChildApplyAdapter mAdapter;
    /**
     * Next page to request on load-more. A refresh resets it to 0, and each successful response,
     * empty or not, then advances it by one.
     */
    private int mPageId;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_child_apply);
        super.onCreate(savedInstanceState);
        // The first load comes through the refresh listener registered in initView, so that
        // listener must be set before this call.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("入班申请消息");

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // 刷新
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // 加载更多
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.swipe_target);

        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter = new ReportChildApplyAdapter(this,new ArrayList<>());
        recyclerView.setAdapter(mAdapter);


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.back:
                // The result is attached before finish, so the caller receives it.
                notifyListenter();
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        // After the normal stop handling, the stop is reported to the push SDK.
        super.onStop();
        // 结束统计。
        XGPushManager.onActivityStoped(this);
    }

    private void loadData(final boolean isRefresh){
        final ReportChildApplyRqt rqt = new ReportChildApplyRqt();
        // The page number is fixed when the request is built, before the background work starts: 0
        // for a refresh, otherwise the current mPageId.
        rqt.setPage(isRefresh ? 0 : mPageId);
        rqt.setPageSize(20);

        new AsyncTaskWithProgressT<ReportChildApplyRsp>(){
            @Override
            protected ReportChildApplyRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ReportChildApplyActivity.this,
                        rqt,"https://appservice.example/kid4/class/joinListByUser",ReportChildApplyRsp.class);
            }

            @Override
            protected void onPostExecute(ReportChildApplyRsp result) {
                super.onPostExecute(result);
                if(!isFinishing()){
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);

                    if(result!=null && result.isSuc()){

                        // Example: after two loads mPageId is 2, and a load-more asks for page 2.
                        // A refresh instead requests page 0, clears the rows, resets the counter
                        // to 0, and the increment leaves it at 1.
                        if(isRefresh) {
                            mPageId = 0;
                            mAdapter.getData().clear();
                        }
                        mPageId ++;
                        // An empty page disables load-more. A failed or null response leaves the
                        // rows, the page counter and the load-more state unchanged.
                        if(result.getData()!=null && result.getData().size() > 0){
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            mAdapter.getData().addAll(result.getData());
                        }else{
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.executeImmediately();
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        notifyListenter();
        super.onBackPressed();
    }

    /**
     * Sets RESULT_OK (-1) with a copy of the current rows under "model", but only when rows exist.
     * With an empty list no result is set, so the caller gets the default cancelled result.
     */
    private void notifyListenter(){
        if(mAdapter.getData().size() > 0){
            Intent intent = new Intent();
            intent.putExtra("model",new ArrayList<>(mAdapter.getData()));
            setResult(-1,intent);
        }
    }

}
