/*
 * Shows the invitations the user has received and lets them accept or refuse each one. A
 * pull-to-refresh fetches the list, caches it in UserSingleton and replaces the adapter contents.
 * Answering sends a response request; on success the row's status is updated, and a user who had
 * no child yet gets the returned family and class saved and is sent to the baby selector,
 * otherwise an event is posted.
 */
package com.sm.kid.mybaby.module.message.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.InvitationModel;
import com.sm.kid.mybaby.module.growth.entity.InviteResponseRqt;
import com.sm.kid.mybaby.module.growth.ui.BabyListActivity;
import com.sm.kid.mybaby.module.growth.ui.BabySelectorActivity;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.message.adapter.MessageFocusAdapter;
import com.sm.kid.mybaby.module.message.entity.InvatationListRsp;
import com.sm.kid.mybaby.module.school.entity.CurrentClass;
import com.sm.kid.mybaby.module.school.entity.SwitchClass;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Description : 关注消息
 */

public class MessageFocusActivity extends BaseActivity implements MessageFocusAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private MessageFocusAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout is set before super.onCreate; swipeToLoadLayout is only assigned in initView, so
        // the next step relies on the base class having run initView against this layout during
        // super.onCreate.
        setContentView(R.layout.message_focus_activity);
        super.onCreate(savedInstanceState);

        // Nothing else calls loadData on start-up, so the first fetch depends on this refreshing
        // state reaching the listener registered in initView.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("邀请关注消息");

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        mAdapter = new MessageFocusAdapter(this, new ArrayList<InvitationModel>());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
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
    protected void onPause() {
        super.onPause();

        // Notifies the push SDK that this screen stopped, each time the activity pauses.
        XGPushManager.onActivityStoped(this);
    }

    /**
     * Fetches the invitation list in the background with an empty BaseRequest. The refresh spinner
     * is stopped whatever the outcome, but the cache and adapter are only replaced when the
     * response is present and successful, so a failed refresh keeps the old rows.
     */
    private void loadData() {
        new AsyncTaskWithProgressT<InvatationListRsp>() {

            @Override
            protected InvatationListRsp doInBackground(Void... params) {
                String url = "https://appservice.example/kid4/school/baby/invatation/list";
                BaseRequest msgRq = new BaseRequest();
                return HttpCommand.genericMethod(MessageFocusActivity.this, msgRq, url, InvatationListRsp.class);
            }

            @Override
            protected void onPostExecute(InvatationListRsp result) {
                super.onPostExecute(result);
                // Skips all view updates once the screen is finishing, since the response may
                // arrive after the user left.
                if (!isFinishing()) {
                    swipeToLoadLayout.setRefreshing(false);

                    if (result != null && result.isSuc()) {
                        UserSingleton.getInstance().setInvitations(result.getData());

                        // Clears and refills the adapter's own list instead of swapping it, so old
                        // rows are replaced rather than appended to.
                        mAdapter.getData().clear();
                        mAdapter.getData().addAll(result.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }.executeImmediately();
    }

    /**
     * Taps on a row do nothing; only the accept and refuse actions send requests.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemPermit(InvitationModel model) {
        // Accepting sends status 1 and refusing sends 2; the same value is later copied into the
        // row.
        responseInvite(model, 1);
    }

    @Override
    public void onItemRefuse(InvitationModel model) {
        // Refusing needs confirmation first; only the confirm listener calls responseInvite with
        // status 2.
        DialogUtil.showDialog_Confirm(MessageFocusActivity.this, "确定拒绝邀请？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                responseInvite(model, 2);
            }
        }, null);
    }


    /**
     * Sends the user's answer to one invitation and applies the outcome; model is final because
     * the background task's callback updates it on success.
     */
    private void responseInvite(final InvitationModel model, int rqStatus) {
        final InviteResponseRqt rqt = new InviteResponseRqt();
        rqt.setStatus(rqStatus);
        rqt.setInvateId(model.getInvateId());
        // needChild is true only when no baby is cached (null or empty list); for example a
        // first-time user with no babies sends true, and only then does the success path switch to
        // the returned child.
        if (UserSingleton.getInstance().getBabies() != null && UserSingleton.getInstance().getBabies().size() > 0) {
            rqt.setNeedChild(false);
        } else {
            rqt.setNeedChild(true);
        }
        new AsyncTaskWithProgressT<SwitchClass>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected SwitchClass doInBackground(Void... params) {
                return HttpCommand.genericMethod(MessageFocusActivity.this, rqt,
                        "https://appservice.example/kid4/school/baby/invatation/response", SwitchClass.class);
            }

            @Override
            protected void onPostExecute(SwitchClass result) {
                super.onPostExecute(result);
                if (!isFinishing()) {

                    if (result != null && result.isSuc()) {
                        // Copies the sent status into the row, so an accepted row holds 1 and a
                        // refused one 2, then redraws the list; on failure the row is left
                        // unchanged.
                        model.setIsAccept(rqt.getStatus());
                        mAdapter.notifyDataSetChanged();

                        //设置的首个孩子
                        if (rqt.isNeedChild() && result.getData() != null && result.getData().getChildFamily() != null) {
                            // 解析数据
                            UserInfo modelFamily = result.getData().getChildFamily();
                            CurrentClass.ClassInfo modelClass = result.getData().getChildFamily().getChildClass();

                            // Family and class are stored in the shared state before user info is
                            // persisted and the push nickname updated, so those later steps run on
                            // the updated data.
                            BabyListActivity.saveUserSingleton(modelFamily);
                            BabyListActivity.saveCurrentClass(modelClass);

                            UserSingleton.saveUserInfo();
                            MainApp.getInstance().updateAPNSNickName();

                            // 跳转
                            Intent intent = new Intent(MessageFocusActivity.this, BabySelectorActivity.class);
                            // Tells BabySelectorActivity which finish mode applies; this screen
                            // then closes so Back does not return to the invitation list.
                            intent.putExtra("model", BabySelectorActivity.OpFinishMode.CHANGE_BABY_4_RELATIVE);
                            startActivity(intent);

                            finish();
                        } else {
                            // When a child already existed, or the response carries no family,
                            // only user info is saved and a BaseEventMsg with id 39 is posted on
                            // the default EventBus for any subscribers.
                            UserSingleton.saveUserInfo();
                            BaseEventMsg msgModel = new BaseEventMsg();
                            msgModel.setMsgId(39);
                            EventBus.getDefault().post(msgModel);
                        }
                    }
                }
            }
        }.setContext(MessageFocusActivity.this).setCancelable(false).executeImmediately();
    }

}
