/*
 * Shows one class-circle post, passed in the intent extra "model", through the school message
 * adapter under a fixed title; the back button closes the screen.
 */
package com.sm.kid.mybaby.module.queue.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.school.adapter.SchoolMsgAdapter;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndexRsp;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleRecordActivity extends BaseActivity {
    private ListView listView;
    private SchoolMsgAdapter mAdapter;
    private ClassCircleIndex mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classcircle_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mModel = (ClassCircleIndex) getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);
        title.setText("班级圈发布记录");
        // The model must be present, since its history flag is read here to configure the adapter.
        mAdapter = new SchoolMsgAdapter(this, new ArrayList<ClassCircleIndexRsp.MultiClassData>(), false, mModel.isHistoryClassData());
        // The adapter's rows are groups of posts, so the single post is wrapped in one
        // MultiClassData whose circleList holds only that post, giving one group with one entry.
        List<ClassCircleIndexRsp.MultiClassData> list = new ArrayList<>();
        ClassCircleIndexRsp.MultiClassData data = new ClassCircleIndexRsp.MultiClassData();
        List<ClassCircleIndex> indexList = new ArrayList<>();
        indexList.add(mModel);
        list.add(0, data);
        data.setCircleList(indexList);
        mAdapter.getData().addAll(list);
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
