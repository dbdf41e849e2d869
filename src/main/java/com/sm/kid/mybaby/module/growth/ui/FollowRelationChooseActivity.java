/*
 * Shows a two-column grid of relations to choose from for the FollowIndex passed in the "model"
 * extra. That model goes to FollowRelationChooseAdapter together with an empty list, and the back
 * button closes the screen.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.view.FullyGridLayoutManager;
import com.sm.kid.mybaby.module.growth.adapter.FollowRelationChooseAdapter;
import com.sm.kid.mybaby.module.growth.entity.FollowIndex;

import java.util.ArrayList;

public class FollowRelationChooseActivity extends BaseActivity {
    private RecyclerView relationChooseRV;
    private FollowRelationChooseAdapter adapter;
    private FollowIndex mData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.followrealation_choose_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("选择关系");
        // Null when the intent has no "model" extra; it is passed to the adapter as is.
        mData = (FollowIndex)getIntent().getSerializableExtra("model");
        relationChooseRV = (RecyclerView)findViewById(R.id.relationChooseRV);
        // Two items per row; the layout manager is set before the adapter is attached.
        FullyGridLayoutManager manager=new FullyGridLayoutManager(this,2);
        adapter = new FollowRelationChooseAdapter(this,new ArrayList<>(),mData);
        relationChooseRV.setLayoutManager(manager);
        relationChooseRV.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

}
