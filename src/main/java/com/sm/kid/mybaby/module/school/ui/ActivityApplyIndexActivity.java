/*
 * Shows the discussion replies for one activity in a pull-to-refresh list and lets the user post a
 * new reply. initView takes the activity id from the intent extra "activityId". loadData then
 * fetches pages of ten replies for that id: page 0 replaces the list and later pages are appended.
 * Pull-down resets the page to 0 and pull-up moves to the next one. onSendMsg saves a reply on the
 * server and, on success, puts a locally built item at the front of the adapter's list. Both tasks
 * write their results to fields (mModel, mCurrentModel) in the background, and onPostExecute reads
 * them there.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.view.ClassCircleReplyView;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.adapter.ActivityReplyIndexAdapter;
import com.sm.kid.mybaby.module.school.entity.ActivityReply;
import com.sm.kid.mybaby.module.school.entity.ActivityReplyAddRes;
import com.sm.kid.mybaby.module.school.entity.ActivityReplyIndexReq;
import com.sm.kid.mybaby.module.school.entity.ActivityReplyItem;
import com.sm.kid.mybaby.module.school.entity.ActivityReplyParam;

import java.util.ArrayList;

public class ActivityApplyIndexActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        ClassCircleReplyView.onReplyEditListener {
    private PullToRefreshListView ptrView;
    private ClassCircleReplyView mViewReply;
    /**
     * Zero-based page that loadData requests. Pull-up adds one before loading, pull-down sets it
     * back to 0, and a failed or empty page after the first takes one off again.
     */
    private int mPageIndex;
    private ActivityReplyIndexAdapter mAdapter;
    /**
     * Reply item built in the background from the save request after a successful save;
     * onPostExecute then inserts it into the list.
     */
    private ActivityReplyItem mCurrentModel;
    /**
     * Last list response the server reported as successful; a failed response leaves it unchanged.
     */
    private ActivityReply mModel;
    private long activityId;
    private String imageHeader = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activity_apply_index);
        super.onCreate(savedInstanceState);
        mViewReply = (ClassCircleReplyView) findViewById(R.id.viewReply);
        mViewReply.setOnReplyEditListener(this);
        mViewReply.setVisibility(View.VISIBLE);
        // The adapter starts empty. The delete listener, onSendMsg and loadData all change its
        // backing list directly and then call notifyDataSetChanged.
        mAdapter = new ActivityReplyIndexAdapter(this, new ArrayList<ActivityReplyItem>());
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);

        // A deleted reply is only removed from the local list; nothing is reloaded from the
        // server.
        mAdapter.setOnActivityItemDeleteListener(new ActivityReplyIndexAdapter.OnActivityItemDeleteListener() {

            @Override
            public void onActivityItemDelete(ActivityReplyItem model) {

                mAdapter.getData().remove(model);
                mAdapter.notifyDataSetChanged();
            }
        });

        // loadData reads activityId and mPageIndex, which initView assigns.
        this.loadData();
    }

    @Override
    public void initView() {
        super.initView();
        this.findViewById(R.id.back).setVisibility(View.VISIBLE);
        this.findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("讨论区");

        // A missing extra gives 0, and loadData sends no request for an id of 0 or less, so the
        // list stays empty.
        activityId = getIntent().getLongExtra("activityId", 0);
        mPageIndex = 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;

        }

    }

    /**
     * Only the exact empty string is rejected; any other text, whitespace included, is sent.
     */
    @Override
    public void onSendMsg(String msg) {
        if ("".equals(msg)) {
            DialogUtil.ToastMsg(this, "回复内容不能为空");
            return;
        } else {
            UserInfo u = UserSingleton.getInstance();
            final ActivityReplyParam param = new ActivityReplyParam();
            param.setReplyType(2);
            // The reply goes to the activity with parent id 0. The child id and name come from the
            // current user's selected child.
            param.setParentId(0L);
            param.setActivityId(activityId);
            param.setChildId(u.getChildIdPlatformCurrent());
            param.setChildName(u.getChildNameFamilyCurrent());
            param.setReplyContent(msg);
            // The fixed relation label is used when the user has no family relation name.
            if (TextUtils.isEmpty(u.getChildFamilyRelationsName())) {
                param.setRelationName("家长");
            } else {
                param.setRelationName(u.getChildFamilyRelationsName());
            }

            new AsyncTaskWithProgressT<Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setMessageText("数据保存中，请等待...");
                }

                @Override
                protected Boolean doInBackground(Void... arg0) {
                    ActivityReplyAddRes model = HttpCommand.genericMethod(
                            ActivityApplyIndexActivity.this, param,
                            "https://appservice.kidschool.example/kid4/school/class/activity/saveReply",
                            ActivityReplyAddRes.class);
                    if (model == null) {
                        return false;
                    }
                    if (model.isSuc()) {
                        // Build the newly saved reply; onPostExecute puts it at the top of the list
                        mCurrentModel = new ActivityReplyItem();
                        // The id returned in the save response becomes the reply id of the local
                        // item.
                        mCurrentModel.setReplyId(model.getData());
                        mCurrentModel.setActivityId(param.getActivityId());
                        mCurrentModel.setUserId(param.getUserId());
                        mCurrentModel.setUserName(param.getUserName());
                        mCurrentModel.setRelationName(param.getRelationName());
                        mCurrentModel.setChildId(param.getChildId());
                        mCurrentModel.setChildName(param.getChildName());
                        mCurrentModel.setReplyContent(param.getReplyContent());
                        mCurrentModel.setImgHeader(UserSingleton
                             .getInstance().getPortraitUrl());
                    }
                    return model.isSuc();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // Skips the list update if the screen was closed while the request was
                    // running.
                    if (isFinishing()) {
                        return;
                    }
                    if (result) {
                        // Index 0 puts the newest reply first.
                        mAdapter.getData().add(0, mCurrentModel);
                        mAdapter.notifyDataSetChanged();
                        // The input is cleared only once the reply has been saved.
                        mViewReply.setClearText();
                    }
                }
            }.setContext(this).executeImmediately();
        }
    }

    @Override
    public void onEditChange(String msg) {
    }

    @Override
    public void onPullDownToRefresh() {
        mPageIndex = 0;
        this.loadData();
    }

    private void loadData() {
        new AsyncTaskWithProgressT<Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {
                ActivityReply model = null;
                // Without a valid activity id no request is made, so model stays null and the task
                // reports failure.
                if (activityId > 0) {
                    ActivityReplyIndexReq param = new ActivityReplyIndexReq();
                    param.setActivityId(activityId);
                    param.setPage(mPageIndex);
                    // Each page holds ten replies; for example, mPageIndex 2 asks for the third
                    // page of ten.
                    param.setPageSize(10);
                    model = HttpCommand.genericMethod(
                            ActivityApplyIndexActivity.this, param,
                            "https://appservice.kidschool.example/kid4/school/class/activity/getReplyList",
                            ActivityReply.class);
                }
                if (model == null) {
                    return false;
                }
                // mModel is replaced by every successful response, so a page without data counts
                // as empty below.
                if (model.isSuc()) {
                    mModel = model;
                }
                return model.isSuc();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                // The refresh indicator is stopped whether the load succeeded or failed.
                ptrView.onRefreshComplete();
                if (result) {

                    // Page 0 replaces the list, so a pull-down refresh drops the earlier items,
                    // while later pages append. For example, if a pull-up to page 1 returns no
                    // items, the list stays as it is and mPageIndex goes back to 0.
                    if (mPageIndex == 0) {
                        mAdapter.getData().clear();
                    }
                    if (mModel != null && !(mModel.getData() == null
                            || mModel.getData().size() == 0)) {
                        mAdapter.getData().addAll(mModel.getData());
                    } else if (mModel == null || mModel.getData() == null
                            || mModel.getData().size() == 0) {
                        if (mPageIndex != 0) {
                            // An empty page steps back, so the next pull-up asks for it again.
                            mPageIndex--;
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                } else if (mPageIndex != 0) {
                    // A failed page steps back, so the next pull-up asks for it again.
                    mPageIndex--;
                }

            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onPullUpToRefresh() {
        mPageIndex++;
        this.loadData();
    }
}
