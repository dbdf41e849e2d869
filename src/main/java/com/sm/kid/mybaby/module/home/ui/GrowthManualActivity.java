/*
 * GrowthManualActivity loads the growth-manual periods of the currently selected family child into
 * a pull-to-refresh list. A tapped row opens BabyDiaryIndexActivity with that entry. loadData runs
 * once when the screen is created and again on each pull. Each response replaces the adapter's
 * rows and moves EmptyView between its loading, failed, success and empty states. The onCreate
 * body uses mEmptyView right after super.onCreate, so the layout has to be set before that call.
 */
package com.sm.kid.mybaby.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.view.EmptyView;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.adapter.GrowthManualAdapter;
import com.sm.kid.mybaby.module.growth.entity.GrowthManual;
import com.sm.kid.mybaby.module.growth.entity.GrowthManualRqt;
import com.sm.kid.mybaby.module.growth.entity.GrowthManualRsp;
import com.sm.kid.mybaby.module.growth.ui.BabyDiaryIndexActivity;

import java.util.ArrayList;

/**
 * 成长手册
 */
public class GrowthManualActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {

    private GrowthManualAdapter mAdapter;
    private PullToRefreshListView ptrView;
    private EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_growth_manual);
        super.onCreate(savedInstanceState);
        // The loading state shows until the first response arrives.
        mEmptyView.loading();
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("成长册");

        mAdapter = new GrowthManualAdapter(this, new ArrayList<GrowthManual>());
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);

        ptrView.getRefreshableView().setOnItemClickListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);

        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mEmptyView.bindView(ptrView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        final GrowthManualRqt param = new GrowthManualRqt();
        // The child id is read from UserSingleton on every call, so a refresh always asks for
        // whichever child is current at that moment.
        param.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());

        new AsyncTaskWithProgressT<GrowthManualRsp>() {

            @Override
            protected GrowthManualRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(GrowthManualActivity.this,
                        param, "https://appservice.example/kid4/school/story/getChildPeriod",
                        GrowthManualRsp.class);
            }

            @Override
            protected void onPostExecute(GrowthManualRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                // The pull spinner is stopped before the success check, so it also stops when the
                // request fails.
                ptrView.onRefreshComplete();

                // On failure the earlier rows stay in the adapter while EmptyView shows its failed
                // state.
                if (result == null || !result.isSuc()) {
                    mEmptyView.failed();
                    return;
                }

                // Clearing before addAll replaces the rows instead of appending them; a null data
                // field leaves zero rows, which leads to the empty state below.
                mAdapter.getData().clear();
                if (result.getData() != null) {
                    mAdapter.getData().addAll(result.getData());
                }
                mAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getData().size() > 0) {
                    mEmptyView.success();
                }else{
                    mEmptyView.setTipText("现在开始记录宝宝成长哦^_^");
                    mEmptyView.setEmptyImgVis(false);
                    mEmptyView.empty();
                }
            }

        }.setContext(null).executeImmediately();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is the index into the adapter data; a negative id, which
        // ListView reports for header and footer rows, is ignored.
        if (id < 0) {
            return;
        }
        GrowthManual model = mAdapter.getData().get((int) id);

        Intent intent = new Intent(this, BabyDiaryIndexActivity.class);
        intent.putExtra("model", model);
        
        startActivity(intent);
    }
}
