/*
 * BabyConnectActivity shows a school-platform child record, passed in as a serialized extra, and
 * links it either to an existing family baby or to a new baby created on BabySelfActivity. Only
 * family babies with no platform link are listed. Checking one of them posts a bind request that
 * merges the platform record with that baby's data. On success the returned user info replaces the
 * UserSingleton instance, and the screen sets RESULT_OK and finishes. The new-baby path ends the
 * same way when BabySelfActivity returns RESULT_OK.
 */
package com.sm.kid.mybaby.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.adapter.BabySelectorAdapter;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.growth.ui.BabySelfActivity;
import com.sm.kid.mybaby.module.home.entity.BindChild2PlatformRqt;
import com.sm.kid.mybaby.module.home.entity.ChildPlatform;
import com.sm.kid.mybaby.module.home.entity.LoginRsp;
import com.sm.kid.mybaby.module.home.entity.UserInfo;

import java.util.ArrayList;

public class BabyConnectActivity extends BaseActivity {

    /**
     * Request code for the BabySelfActivity launch; onActivityResult reacts only to this code.
     */
    private final static int ACTION_CONNECT_CHILD = 239;
    private BabySelectorAdapter mAdapter = null;
    private ChildPlatform objChildPlatform = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baby_connect);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // Callers must put a ChildPlatform under this key, because the lines below dereference it
        // without a null check.
        objChildPlatform = (ChildPlatform) getIntent().getSerializableExtra("objChildPlatform");
        title.setText("宝宝信息设置");
        ((TextView) findViewById(R.id.txtName)).setText(objChildPlatform.getChildName());
        ((TextView) findViewById(R.id.txtClassName)).setText(objChildPlatform.getClassName());
        ((TextView) findViewById(R.id.txtSchoolName)).setText(objChildPlatform.getPlatformName());

        // A null baby list leaves this empty, and a platform child id of 0 is what makes a baby a
        // candidate.
        ArrayList<BabyInfo> listFamilyChild = new ArrayList<>();//就是没有关联的宝宝列表
        if (UserSingleton.getInstance().getBabies() != null) {
            for (BabyInfo e : UserSingleton.getInstance().getBabies()) {
                if (e.getChildIdPlatform() == 0) {
                    listFamilyChild.add(e);
                }
            }
        }

        mAdapter = new BabySelectorAdapter(this, 0, 0, listFamilyChild, 0, false);
        // Checking a baby sends the bind request at once; this screen has no separate confirm
        // step.
        mAdapter.setOnBabyCheckChangedListener(new BabySelectorAdapter.OnBabyCheckChangedListenter() {
            @Override
            public void onBabyChecked(BabyInfo model) {
                bindChild2Platform(model);
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        if (arg0.getId() == R.id.txtFillData) {
            //做成个填写宝宝信息的Activity
            Intent intent = new Intent(this, BabySelfActivity.class);
            intent.putExtra("Action", "New");
            intent.putExtra("isNew4Baby", true);
            intent.putExtra("objChildPlatform", objChildPlatform);
            // The platform record is forwarded so the new-baby screen receives the same child; its
            // RESULT_OK is what closes this screen.
            startActivityForResultNormal(intent, ACTION_CONNECT_CHILD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return counts; cancelling the new-baby screen leaves this list open.
        if (resultCode == RESULT_OK && requestCode == ACTION_CONNECT_CHILD) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Leaving out the call to super skips the default handling, so pressing back does nothing
     * here.
     */
    @Override
    public void onBackPressed() {//将返回屏蔽
    }

    /**
     * 绑定宝宝和学校平台
     */
    private void bindChild2Platform(BabyInfo model) {
        // Platform id and name come from the platform record, while birthday, cover, portrait and
        // family id come from the chosen family baby.
        final BindChild2PlatformRqt rqt = new BindChild2PlatformRqt();
        rqt.setChildIdPlatform(objChildPlatform.getChildIdPlatform());
        rqt.setChildName(objChildPlatform.getChildName());
        rqt.setBirthday(model.getBirthDay());
        rqt.setChildCoverUrl(model.getCoverUrl());
        rqt.setChildPortraitUrl(model.getPortraitUrl());
        rqt.setChildIdFamily(model.getChildIdFamily());

        new AsyncTaskWithProgressT<LoginRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected LoginRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(BabyConnectActivity.this,
                        rqt, "https://appservice.example/kid4/relatives/bindChildtoPlatform", LoginRsp.class);
            }

            @Override
            protected void onPostExecute(LoginRsp result) {
                super.onPostExecute(result);
                // The response may arrive after the screen started finishing, and then neither the
                // singleton nor the result is touched.
                if (isFinishing()) {
                    return;
                }
                // A null or failed response leaves the screen as it is, with no message from this
                // code, so the user can pick again.
                if (result == null || !result.isSuc()) {
                    return;
                }
                UserInfo userInfo = result.getData();
                userInfo.fillPlatformData();
                // User name, password and token are copied from the current instance before it is
                // replaced, so the new UserInfo keeps the session's login data.
                userInfo.setUserName(UserSingleton.getInstance().getUserName());
                userInfo.setPasswd(UserSingleton.getInstance().getPasswd());
                userInfo.setToken(UserSingleton.getInstance().getToken());
                UserSingleton.setInstance(userInfo);
                setResult(RESULT_OK);
                finish();
            }

        }.setContext(this).executeImmediately();
    }
}
