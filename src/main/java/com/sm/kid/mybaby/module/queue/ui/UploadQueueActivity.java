/*
 * Lists the pending upload tasks and keeps that list in step with the upload service. The list is
 * filled from UploadDataService.queryWorkTaskData() when the view is built, and it is replaced
 * whenever an event with id 3620 arrives carrying a FileUploadEventMsg. Tapping a task looks up
 * the saved record whose id equals the task's primary key, picking the stored list by request
 * type, and opens the matching record screen. Long-pressing asks for confirmation and then tells
 * the service to stop that task. Event refreshes and taps hold a lock on the UploadDataService
 * class while they touch the adapter's data.
 */
package com.sm.kid.mybaby.module.queue.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.MyDecoration;
import com.sm.kid.mybaby.module.growth.entity.BabyPhotoUploadRqt;
import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.growth.entity.StorySaveRqt;
import com.sm.kid.mybaby.module.queue.adapter.UploadQueueAdapter;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.school.entity.ClassCircleCreateRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;

import java.util.ArrayList;

/**
 * Registered as the adapter's item listener, so taps and long presses on rows arrive in
 * onItemClick and onLongItemClick with the row position.
 */
public class UploadQueueActivity extends BaseActivity implements UploadQueueAdapter.OnItemClickListener {
    private RecyclerView recyclerView;


    /**
     * Its data list is the one the event handler clears and refills, and the positions passed to
     * the click handlers index into it.
     */
    private UploadQueueAdapter mAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        UploadDataService.getInstance();
    }

    @Override
    protected void onPause() {
        UploadDataService.getInstance();
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_queue);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("上传任务");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new UploadQueueAdapter(this, new ArrayList<PrepareUploadFile>());
        mAdapter.setOnItemClickListener(this);

        // A snapshot of the service's current tasks; later changes arrive through the event
        // handler below.
        mAdapter.getData().addAll(UploadDataService.queryWorkTaskData());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);

        // upload queue changed
        if (msg.getMsgId() == 3620) {
            // The cast assumes that every message with this id is a FileUploadEventMsg.
            FileUploadEventMsg msgModel = (FileUploadEventMsg) msg;
            synchronized (UploadDataService.class) {
                if (mAdapter != null) {
                    // The list is replaced, not merged, so tasks missing from the payload
                    // disappear; a null payload leaves the list empty.
                    mAdapter.getData().clear();
                    if (msgModel.getData() != null) {
                        mAdapter.getData().addAll(msgModel.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Takes the same lock as the event refresh while reading the tapped row.
        synchronized (UploadDataService.class) {
            // The position can be outside the list if the list changed after the row was drawn;
            // such taps do nothing.
            if (position < mAdapter.getData().size()) {
                PrepareUploadFile model = mAdapter.getData().get(position);
                String primaryKey = model.getPrimaryKey();
                // The request's type picks the saved list and the record screen: class-circle
                // posts are matched by article id, while story and baby photo or video requests
                // are both matched by story id in the same saved story list.
                if (model.getRequest() instanceof ClassCircleCreateRqt) {
                    // Saved records are read back from shared preferences and cast to a list; a
                    // missing or empty list means nothing opens.
                    ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(MainApp.getInstance(),
                            UploadQueueConfig.REMARK_CLASSCIRCLE);
                    if (listClassCircle != null && listClassCircle.size() > 0) {
                        ClassCircleIndex selectedModel = null;
                        for (ClassCircleIndex e : listClassCircle) {
                            if (e.getArticleId().equals(primaryKey)) {
                                selectedModel = e;
                                break;
                            }
                        }
                        // If no saved record matches the primary key, the tap does nothing.
                        if (selectedModel != null) {
                            Intent intent = new Intent(this, ClassCircleRecordActivity.class);
                            intent.putExtra("model", selectedModel);
                            startActivity(intent);
                        }
                    }
                } else if (model.getRequest() instanceof StorySaveRqt) {
                    ArrayList<Story> listStory = (ArrayList<Story>) SharePreferenceUtil.readObject(MainApp.getInstance(),
                            UploadQueueConfig.REMARK_BABYSTORY);
                    if (listStory != null) {
                        Story selectedModel = null;
                        for (Story e : listStory) {
                            if (e.getStoryId().equals(primaryKey)) {
                                selectedModel = e;
                                break;
                            }
                        }
                        if (selectedModel != null) {
                            Intent intent = new Intent(this, BabyGrowthRecordActivity.class);
                            intent.putExtra("model", selectedModel);
                            intent.putExtra("title", "宝宝成长发布记录");
                            startActivity(intent);
                        }
                    }
                } else if (model.getRequest() instanceof BabyPhotoUploadRqt) {
                    ArrayList<Story> listStory = (ArrayList<Story>) SharePreferenceUtil.readObject(MainApp.getInstance(),
                            UploadQueueConfig.REMARK_BABYSTORY);
                    if (listStory != null) {
                        Story selectedModel = null;
                        for (Story e : listStory) {
                            if (e.getStoryId().equals(primaryKey)) {
                                selectedModel = e;
                                break;
                            }
                        }
                        if (selectedModel != null) {
                            Intent intent = new Intent(this, BabyGrowthRecordActivity.class);
                            intent.putExtra("model", selectedModel);
                            // Media type "P" selects one title, and any other value, including
                            // null, selects the other, because the constant is on the left of
                            // equals.
                            if ("P".equals(((BabyPhotoUploadRqt) model.getRequest()).getMediaType())) {
                                intent.putExtra("title", "宝宝相册发布记录");
                            } else {
                                intent.putExtra("title", "宝宝视频发布记录");
                            }
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLongItemClick(View view, final int position) {
        // The task is resolved when the item is pressed, against the list as it is at that
        // moment.
        final PrepareUploadFile model = mAdapter.getData().get(position);
        // Confirming stops the captured task through the service; the second listener is null, so
        // the other choice triggers nothing here.
        DialogUtil.showDialog_Confirm(this, "消息还未上传完成，是否删除？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UploadDataService.getInstance().stopTask(model);
                    }
                }, null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
