/*
 * Shows the relatives following the current child in a grid and lets a manager switch the grid
 * into an unbind mode. Data is fetched only from the pull-to-refresh listener, which calls
 * loadData. On success the list is handed to FollowAdapter, copied into UserSingleton, saved, and
 * posted as a BaseEventMsg on the default EventBus. The right button and the back key both flip
 * the adapter's showDel flag, and the button text switches with it.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.NoScrollGridView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.adapter.FollowAdapter;
import com.sm.kid.mybaby.module.growth.entity.FollowIndexRqt;
import com.sm.kid.mybaby.module.growth.entity.FollowIndexRsp;

import de.greenrobot.event.EventBus;

public class FollowActivity extends BaseActivity{
    private SwipeToLoadLayout swipeToLoadLayout;
    private FollowAdapter mAdapter;
    private NoScrollGridView gdView;
    private TextView txtTips;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_follow);
        super.onCreate(savedInstanceState);
        // swipeToLoadLayout is assigned only in initView, so this call relies on initView having
        // run inside super.onCreate. Because loadData is reached only through onRefresh, the first
        // load also depends on this call firing the refresh listener.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("解绑");
        title.setText("亲友团");
        txtTips = (TextView)findViewById(R.id.txtTips);
        mAdapter = new FollowAdapter(this);
        gdView = (NoScrollGridView)findViewById(R.id.gdView);
        swipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void loadData() {
        new AsyncTaskWithProgressT<FollowIndexRsp>() {
            @Override
            protected FollowIndexRsp doInBackground(Void... params) {
                FollowIndexRqt rqt = new FollowIndexRqt();
                rqt.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
                rqt.setRelativesId(UserSingleton.getInstance().getRelativesId());
                return HttpCommand.genericMethod(FollowActivity.this,
                        rqt, "https://appservice.kidapp.example/kid4/school/baby/followList", FollowIndexRsp.class);
            }

            @Override
            protected void onPostExecute(FollowIndexRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                // The spinner is stopped before the result is checked, so it ends on failure as
                // well as on success.
                swipeToLoadLayout.setRefreshing(false);
                if (result == null) {
                } else if (result.isSuc()) {
                    mAdapter.setData(result.getData());
                    // The adapter is attached again on every successful refresh, after its data is
                    // replaced.
                    gdView.setAdapter(mAdapter);
                    txtTips.setText("温馨提示\n1.幼儿园可登记最多2个账号，如需变更请联系老师\n2.未登记的家长不具有聊天，邀请亲友的权限");
                    // The follow list is stored in the shared user singleton and persisted, so
                    // that copy stays in step with what the grid shows.
                    UserSingleton.getInstance().setFollows(result.getData().getFollowList());
                    UserSingleton.saveUserInfo();
                    BaseEventMsg msgModel = new BaseEventMsg();
                    // binding status changed
                    msgModel.setMsgId(39);
                    EventBus.getDefault().post(msgModel);
                }
            }
        }.executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.back){
            finish();
        }else{
            // Every click other than back passes this manager check first, so a non-manager who
            // taps the right button only sees a toast.
            if(!UserSingleton.getInstance().isManagerRole()){
                DialogUtil.ToastMsg(this,"您不是管理员，只能浏览数据");
            }else{
                switch (v.getId()){
                    case R.id.right_btn:
                        //如果是开通平台的用户，并且只有两个账号，不能进行解绑操作
                        if(UserSingleton.getInstance().isPlatUser() && mAdapter.getCount() == 2){
                            DialogUtil.ToastMsg(getApplicationContext(),"暂不支持解绑功能，请先邀请亲友加入亲友团");
                        }else{
                            debindOrCancle();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 解绑或者取消，切换
     */
    private void debindOrCancle() {
        // Each call flips showDel and redraws the grid so the delete controls appear or disappear,
        // with the button text switching between its two labels.
        if(mAdapter.isShowDel()){
            mAdapter.setShowDel(false);
            mAdapter.notifyDataSetChanged();
            right_btn.setText("解绑");
        }else{
            mAdapter.setShowDel(true);
            mAdapter.notifyDataSetChanged();
            right_btn.setText("取消");
        }
    }

    @Override
    public void onBackPressed() {
        // While unbind mode is on, back only leaves that mode, and a second press closes the
        // screen.
        if(mAdapter.isShowDel()){
            mAdapter.setShowDel(false);
            mAdapter.notifyDataSetChanged();
            right_btn.setText("解绑");
        }else{
            super.onBackPressed();
        }
    }
}
