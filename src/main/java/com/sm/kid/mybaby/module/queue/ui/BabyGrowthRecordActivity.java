/*
 * Shows a single Story, passed in the intent extra "model", as a one-row list with the growth
 * adapter's header hidden, under a title taken from the "title" extra; the back button closes the
 * screen.
 */
package com.sm.kid.mybaby.module.queue.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.growth.adapter.GrowthIndexAdapter;
import com.sm.kid.mybaby.module.growth.entity.Story;

import java.util.ArrayList;

/**
 * 本界面只显示自己发布的Activity内容
 */
public class BabyGrowthRecordActivity extends BaseActivity {
    private ListView listView;
    private GrowthIndexAdapter mAdapter;

    private Story mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classcircle_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The extra is read as Serializable and cast, so the caller must put a Story under this
        // key.
        mModel = (Story) getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);
        title.setText(getIntent().getStringExtra("title"));
        // The adapter starts with an empty list and the story is added afterwards, so the list
        // holds exactly this one entry.
        mAdapter = new GrowthIndexAdapter(this, 0, 0, new ArrayList<Story>(), null);
        mAdapter.setHideHeader(true);//从任务列表进来的不用显示header
        mAdapter.getData().add(mModel);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
