/*
 * Lists the speaker messages stored on the device in a vertical RecyclerView and opens a screen
 * chosen by the type of the tapped message. initView builds the list, loads every stored message
 * once and jumps to the last one. onResume runs the same query again, so read flags and new
 * messages show up on return. Tapping a row marks it read and saves it before navigating. An empty
 * result shows the no-message label instead of rows.
 */
package com.sm.kid.mybaby.module.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.message.adapter.SpeakAdapter;
import com.sm.kid.mybaby.module.message.entity.MessageNS;
import com.sm.kid.mybaby.module.message.util.MessageDBBLLUtil;
import com.sm.kid.mybaby.module.school.entity.MsgAndActivity;
import com.sm.kid.mybaby.module.school.entity.PlatformInform;
import com.sm.kid.mybaby.module.school.ui.ActivityDetailActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceCareIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceLeaveIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceMedicineIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceRelativesDetailActivity;
import com.sm.kid.mybaby.module.school.ui.CookBookActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationListActivity;
import com.sm.kid.mybaby.module.school.ui.SchoolInformDetailActivity;
import com.sm.kid.mybaby.module.school.ui.SyllabusActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 小喇叭消息
 */
public class MessageSpeakActivity extends BaseActivity implements SpeakAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    /**
     * The adapter's backing list is refilled in place by initView and onResume, and onItemClick
     * indexes into that same list, so a tap position always matches a row on screen.
     */
    private SpeakAdapter mAdapter;
    private TextView txtHasNoMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class does during its own onCreate.
        setContentView(R.layout.message_speak_activity);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        back.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        title.setText("园所小喇叭");
        txtHasNoMessage = (TextView) findViewById(R.id.txtHasNoMessage);

        // The adapter starts with an empty list, and the rows are added through getData below, so
        // it keeps the same list object.
        mAdapter = new SpeakAdapter(this, new ArrayList<MessageNS>());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        // Passing Integer.MAX_VALUE as the limit loads every stored speaker message.
        List<MessageNS> dataMsg = MessageDBBLLUtil.querySpeak(Integer.MAX_VALUE);

        // Clearing before addAll keeps rows from being doubled if this runs again on a list that
        // already holds data.
        mAdapter.getData().clear();
        mAdapter.getData().addAll(dataMsg);

        if (dataMsg.size() != 0) {
            txtHasNoMessage.setVisibility(View.GONE);
            // Jumps to the last item, e.g. 5 messages scroll to index 4. The adapter is notified
            // first so the view knows the item count; the position is applied at the first layout.
            mAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(dataMsg.size() - 1);
        } else {
            txtHasNoMessage.setVisibility(View.VISIBLE);
        }

        // This last notify also covers the empty branch, which has no notify of its own.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so read flags saved in onItemClick and messages stored in the
        // meantime are reflected.
        List<MessageNS> dataMsg = MessageDBBLLUtil.querySpeak(Integer.MAX_VALUE);
        mAdapter.getData().clear();
        mAdapter.getData().addAll(dataMsg);

        if (dataMsg.size() == 0) {
            txtHasNoMessage.setVisibility(View.VISIBLE);
            // The label's text is only set here; on the empty path in initView it keeps whatever
            // text the layout gives it.
            txtHasNoMessage.setText("暂无小喇叭消息");
        } else {
            txtHasNoMessage.setVisibility(View.GONE);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * position must be a valid index into the adapter data. The read flag is saved before the
     * switch, so types with no matching case are still marked read and simply open nothing.
     * msgType must not be null, because a switch on a null String throws NullPointerException.
     */
    public void onItemClick(View view, int position) {
        MessageNS messageNS = mAdapter.getData().get(position);
        String msgType = messageNS.getMsgType();
        messageNS.setHasReader(true);
        messageNS.save();
        Intent intent;
        switch (msgType) {
            // The attendance-style types only open their index screen and pass no extras.
            case "offduty":
                intent = new Intent(this, AttendenceLeaveIndexActivity.class);
                this.startActivity(intent);
                break;
            case "care":
                intent = new Intent(this, AttendenceCareIndexActivity.class);
                this.startActivity(intent);
                break;
            case "medicine":
                intent = new Intent(this, AttendenceMedicineIndexActivity.class);
                this.startActivity(intent);
                break;
            case "score":
                intent = new Intent(this, EvaluationListActivity.class);
                this.startActivity(intent);
                break;
            // inform and activity pass a model holding only the id, under the "model" key, and
            // leave the detail screen to work from that id.
            case "inform":
                intent = new Intent(this, SchoolInformDetailActivity.class);
                PlatformInform inform = new PlatformInform();
                inform.setInfoId(messageNS.getInfoId());
                intent.putExtra("model", inform);
                startActivity(intent);
                break;
            case "activity":
                intent = new Intent(this, ActivityDetailActivity.class);
                MsgAndActivity msgActivity = new MsgAndActivity();
                msgActivity.setActivityId(messageNS.getActivityId());
                intent.putExtra("model", msgActivity);
                startActivity(intent);
                break;
            case "security":
                intent = new Intent(this, AttendenceRelativesDetailActivity.class);
                this.startActivity(intent);

                break;
            // meal and course pass a Calendar set to the message's dateStart millis in the default
            // time zone under "model". For example, a dateStart taken at midnight local time gives
            // a Calendar for that day's midnight.
            case "meal":
                intent = new Intent(this, CookBookActivity.class);
                Calendar startTime = Calendar.getInstance();
                startTime.setTimeInMillis(messageNS.getDateStart());
                intent.putExtra("model", startTime);
                this.startActivity(intent);
                break;
            case "course":
                intent = new Intent(this, SyllabusActivity.class);
                Calendar startString = Calendar.getInstance();
                startString.setTimeInMillis(messageNS.getDateStart());
                intent.putExtra("model", startString);
                this.startActivity(intent);
                break;

        }
    }
}
