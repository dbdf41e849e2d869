/*
 * Lists stored pickup messages from the local database and opens the pickup detail screen for a
 * tapped entry. The list is loaded in initView and again in onResume, reversing the queried order
 * each time. Tapping marks the message read, saves it and passes its creation date to
 * ChildPickupActivity.
 */
package com.sm.kid.mybaby.module.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.message.adapter.PickupAdapter;
import com.sm.kid.mybaby.module.message.entity.MessageNS;
import com.sm.kid.mybaby.module.message.util.MessageDBBLLUtil;
import com.sm.kid.mybaby.module.school.ui.ChildPickupActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description :安全接送
 */

public class MessagePickUpActivity extends BaseActivity implements PickupAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private PickupAdapter mAdapter;
    private TextView txtHasNoMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message_pickup_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("安全接送");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter = new PickupAdapter(this, new ArrayList<MessageNS>());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        txtHasNoMessage = (TextView) findViewById(R.id.txtHasNoMessage);
        // Integer.MAX_VALUE as the limit means no practical cap on how many rows are loaded.
        List<MessageNS> dataMsg = MessageDBBLLUtil.queryInsp(Integer.MAX_VALUE);
        List<MessageNS> dataMsgOrder = new ArrayList<>();
        if (dataMsg != null && dataMsg.size() > 0) {
            // Copies in reverse: with rows [a, b, c], n = 0 takes index 2, giving [c, b, a].
            for (int n = 0; n < dataMsg.size(); n++) {
                dataMsgOrder.add(dataMsg.get(dataMsg.size() - 1 - n));
            }
            mAdapter.getData().clear();
            mAdapter.getData().addAll(dataMsgOrder);
            mAdapter.notifyDataSetChanged();
            // Scrolls to the last reversed row, which is the first row the query returned.
            recyclerView.scrollToPosition(dataMsgOrder.size() - 1);
        } else {
            // The empty label is only shown here and never hidden in initView; onResume hides it
            // once rows exist.
            txtHasNoMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override 
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so entries added or marked read while away are shown; on first
        // start this repeats the load just done in initView.
        List<MessageNS> dataMsg = MessageDBBLLUtil.queryInsp(Integer.MAX_VALUE);
        List<MessageNS> dataMsgOrder = new ArrayList<>();
        if (dataMsg != null && dataMsg.size() > 0) {
            for (int n = 0; n < dataMsg.size(); n++) {
                dataMsgOrder.add(dataMsg.get(dataMsg.size() - 1 - n));
            }
            mAdapter.getData().clear();
            mAdapter.getData().addAll(dataMsgOrder);
            mAdapter.notifyDataSetChanged();
            txtHasNoMessage.setVisibility(View.GONE);
        } else {
            // This shows the empty label. It is hidden again when messages are loaded.
            txtHasNoMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Marks the entry read and saves it through LitePal before leaving, so the reload in
        // onResume picks up the new flag.
        MessageNS messageNS = mAdapter.getData().get(position);
        messageNS.setHasReader(true);
        messageNS.save();
        Intent intent = new Intent(this, ChildPickupActivity.class);
        long time = mAdapter.getData().get(position).getCreateTime();
        // The creation time is formatted by TimeUtil.dealTime3 and passed as "strDate", so the
        // detail screen gets a date string, not the message id.
        intent.putExtra("strDate", TimeUtil.dealTime3(new Date(time)));
        startActivity(intent);
    }

}
