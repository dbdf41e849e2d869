/*
 * Hosts the feedback fragment from FeedbackAPI under a custom header with a back button. The SDK's
 * colours, titles and user avatar are set, then a JSON object with the user's name and login name.
 * Only after that is the fragment added to frameLayout, so the settings are in place before it is
 * created.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseFragmentActivity;
import com.sm.kid.mybaby.factory.UserSingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Button back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, so the header views below are found in it.
        setContentView(R.layout.ali_feedback_layout);
        super.onCreate(savedInstanceState);
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText("用户反馈");
        back.setOnClickListener(this);

        // Every option value is passed as a string, including the flags "0" and "true" and the
        // colours.
        Map<String, String> map = new HashMap<>();
        map.put("enableAudio", "0");// 反馈页面是否显示语音反馈入口
        map.put("bgColor", "#EBECEC");
        map.put("avatar", UserSingleton.getInstance().getPortraitUrl());
        map.put("themeColor", "#4DD0C8");
        map.put("sendBtnTextColor", "white");
        map.put("sendBtnBgColor", "#4DD0C8");
        map.put("pageTitle", "用户反馈");
        map.put("hideLoginSuccess", "true");
        map.put("hideLoading", "true");
        FeedbackAPI.setUICustomInfo(map);

        FeedbackAPI.setCustomContact("", true);
        JSONObject extInfo = new JSONObject();
        try {
            extInfo.put("userName", UserSingleton.getInstance().getName());
            // The user's login name is sent under the "phone" key.
            extInfo.put("phone", UserSingleton.getInstance().getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(extInfo);
        // The fragment is added into frameLayout on each onCreate.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, FeedbackAPI.getFeedbackFragment()).commit();
    }

    @Override
    public void initView() {
        // Adds nothing to the base; the header is set up in onCreate.
        super.initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
