/*
 * Shows team notices fetched from the server in a pull-to-refresh list, along with help and
 * feedback buttons and an unread feedback badge. initView wires the list, adapter and empty view,
 * then calls loadData. loadData posts a paged request on a background task and, back on the UI
 * thread, inserts the returned page reversed at the top of the list. The page field is shared by
 * loadData and the pull handlers: it advances after each non-empty page and is reset to 0 by
 * pull-up. onResume asks the feedback SDK for the unread count and shows it in txtMsgCount.
 */
package com.sm.kid.mybaby.module.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IWxCallback;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.HTMLActivity;
import com.sm.kid.mybaby.common.view.EmptyView;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.message.adapter.MessageTeamAdapter;
import com.sm.kid.mybaby.module.message.entity.SystemInfoRqt;
import com.sm.kid.mybaby.module.message.entity.SystemInfoRsp;
import com.sm.kid.mybaby.module.message.entity.SystemNotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队消息
 */
public class MessageTeamActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private EmptyView emptyView;
    private PullToRefreshListView ptrView;
    private MessageTeamAdapter adapter;
    /**
     * This is the next page to request. 0 means the first page, and that page's result replaces
     * the list instead of being added to it.
     */
    private int page = 0;

    private Button buttonHelp;
    private Button buttonFeedback;

    private TextView txtMsgCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate so the views exist for the base class's setup.
        setContentView(R.layout.activity_message_team);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();


        back.setVisibility(View.VISIBLE);
        title.setText("小园丁团队");

        emptyView = (EmptyView) findViewById(R.id.activity_system_notification_empty);
        emptyView.setTipText("暂无小园丁团队消息");

        ptrView = (PullToRefreshListView) findViewById(R.id.activity_system_notification_ptrView);


        adapter = new MessageTeamAdapter(this, 0, 0,
                new ArrayList<SystemNotificationModel>());
        ptrView.initStyle();
        setHeaderAndFootTitle();
        ptrView.setOnRefreshListener(this);

        ptrView.getRefreshableView().setAdapter(adapter);

        ptrView.getRefreshableView().setOnItemClickListener(this);

        // The empty view is bound to the list and stays in its loading state until the first
        // response arrives.
        emptyView.bindView(ptrView);
        emptyView.loading();

        buttonHelp = (Button) findViewById(R.id.buttonHelp);
        buttonFeedback = (Button) findViewById(R.id.buttonFeedback);
        txtMsgCount = (TextView) findViewById(R.id.txtMsgCount);

        buttonHelp.setOnClickListener(this);
        buttonFeedback.setOnClickListener(this);

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reFlushFeedBackData();
    }

    private void setHeaderAndFootTitle() {
    }

    /**
     * 加载系统消息内容
     */
    public void loadData() {

        // If the empty view is showing the empty or failed state, it goes back to loading.
        // Otherwise the existing rows stay visible while the next page loads.
        if (emptyView.checkEmptyOrFailed()) {
            emptyView.loading();
        } else {
            emptyView.success();
        }

        // param is final because the anonymous task captures it. Each request asks for 10 items
        // for user type 1 at the current page.
        final SystemInfoRqt param = new SystemInfoRqt();
        param.setPage(page);
        param.setUserType(1L);
        param.setPageSize(10L);

        // doInBackground runs the HTTP call off the UI thread, and onPostExecute applies the
        // result on the UI thread, as AsyncTask does.
        new AsyncTaskWithProgressT<SystemInfoRsp>() {

            @Override
            protected SystemInfoRsp doInBackground(Void... voids) {
                return HttpCommand.genericMethod(MessageTeamActivity.this, param,
                        "https://appservice.kidapp.example/kid4/system/inform", SystemInfoRsp.class);
            }

            @Override
            protected void onPostExecute(SystemInfoRsp result) {
                super.onPostExecute(result);
                // Once the activity is finishing, the result is dropped and none of its views are
                // touched.
                if (MessageTeamActivity.this.isFinishing()) {
                    return;
                }
                // The refresh indicator is stopped before any branch, so every outcome ends the
                // pull gesture.
                ptrView.onRefreshComplete();

                if (result != null && result.isSuc()) {
                    List<SystemNotificationModel> models = new ArrayList<SystemNotificationModel>();
                    List<SystemNotificationModel> modelList = result.getData();
                    if (result.getData() != null && result.getData().size() > 0) {
                        // This is a post-increment, so the test sees the old value. With page 0,
                        // the list is cleared and page becomes 1; with page 2, the rows are kept
                        // and page becomes 3.
                        if (page++ == 0) {
                            adapter.clearData();
                        }
                        // The page is reversed: a server list [a, b, c] becomes [c, b, a], which
                        // is then inserted at index 0, ahead of the rows already shown.
                        for (int index = 0; index < result.getData().size(); index++) {
                            models.add(modelList.get(result.getData().size() - 1 - index));
                        }
                        adapter.getData().addAll(0, models);
                        emptyView.success();
                    } else {
                        // An empty page on the first request shows the empty state. On later pages
                        // it shows a toast and returns before the notify, since the list has not
                        // changed.
                        if (page == 0) {
                            emptyView.setEmptyImgVis(false);
                            emptyView.setTipText("暂无系统消息");
                            emptyView.empty();

                        } else {
                            emptyView.success();
                            DialogUtil.ToastMsg(MessageTeamActivity.this, "已无更多数据");
                            return;
                        }
                    }

                    // Selecting index models.size() keeps the row that was on top before in view.
                    // For example, with 10 rows inserted at the top, index 10 is the old first
                    // row.
                    adapter.notifyDataSetChanged();
                    ((ListView) ptrView.getRefreshableView()).setSelection(models.size());
                } else {
                    // A null or unsuccessful result on the first page shows the failed state and
                    // registers loadData by name as the retry action. On later pages the current
                    // rows stay as they are.
                    if (page == 0) {
                        emptyView.setEmptyImgVis(false);
                        emptyView.setTipText("暂无系统消息");
                        emptyView.failed();
                        emptyView.buttonClick(MessageTeamActivity.this, "loadData");
                    } else {
                        emptyView.success();
                    }
                }
            }
        }.setContext(null).executeImmediately();
    }


    private void reFlushFeedBackData() {
        // The result is applied through runOnUiThread because the badge view may only be changed
        // on the UI thread.
        FeedbackAPI.getFeedbackUnreadCount(this, null, new IWxCallback() {
            @Override
            public void onSuccess(final Object... objects) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // objects[0] is turned into an int through its string form. For example,
                        // "3" shows the badge with 3, and "0" hides it. A non-numeric value would
                        // throw NumberFormatException.
                        if (Integer.valueOf(String.valueOf(objects[0])) != 0) {
                            txtMsgCount.setVisibility(View.VISIBLE);
                            txtMsgCount.setText(String.valueOf(Integer.valueOf(String.valueOf(objects[0]))));
                        } else {
                            txtMsgCount.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // Progress and errors are ignored, so on an error the badge keeps its previous state.
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.buttonHelp:
                // Opens the help page in HTMLActivity with a fixed title and sharing turned off.
                Intent intentHTML1 = new Intent(this, HTMLActivity.class);
                intentHTML1.putExtra("IsNeedShare", false);
                intentHTML1.putExtra("titlestr_html", "使用帮助");
                intentHTML1.putExtra("urlstr_html", "http://platform.kidapp.example/doc/html/parent/parentHelp.html");
                this.startActivity(intentHTML1);
                break;

            case R.id.buttonFeedback:
                // These keys customize the feedback screen's colors, title, avatar and loading
                // prompts, and they are set before openFeedbackActivity so they apply to the
                // screen it opens.
                Map<String, String> contactMap = new HashMap<String,String>();
                contactMap.put("enableAudio", "0");
                contactMap.put("bgColor", "#EBECEC");
                contactMap.put("avatar", UserSingleton.getInstance().getPortraitUrl());
                contactMap.put("themeColor", "#4DD0C8");
                contactMap.put("sendBtnTextColor", "white");
                contactMap.put("sendBtnBgColor", "#4DD0C8");
                contactMap.put("pageTitle", "用户反馈");
                contactMap.put("hideLoginSuccess", "true");
                contactMap.put("hideLoading", "true");

                FeedbackAPI.setUICustomInfo(contactMap);
                FeedbackAPI.setCustomContact("", true);



                // The user's nickname, phone and id are attached as extra info. If put throws
                // JSONException, the trace is printed and the object keeps only the keys added
                // before the failure.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userName", UserSingleton.getInstance().getNickName());
                    jsonObject.put("phone", UserSingleton.getInstance().getUserName());
                    jsonObject.put("userId", UserSingleton.getInstance().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                FeedbackAPI.setAppExtInfo(jsonObject);
                FeedbackAPI.setCustomContact(UserSingleton.getInstance().getNickName(), true);
                FeedbackAPI.openFeedbackActivity(this);

                break;
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down requests the current page without resetting it, so it fetches the next page
        // after the ones already loaded.
        loadData();
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up resets page to 0, so the next result clears the list and reloads from the first
        // page.
        page = 0;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row id l, not the raw position i, is used as the index into the adapter's data, so
        // this relies on item ids matching data positions. Negative ids open nothing.
        if (l >= 0) {
            Intent intent = new Intent(this, HTMLActivity.class);
            intent.putExtra("urlstr_html", adapter.getData().get((int) l).getHtmlUrl());
            intent.putExtra("titlestr_html", "系统消息");
            intent.putExtra("IsNeedShare", false);
            startActivity(intent);
        }


    }
}
