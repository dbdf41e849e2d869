/*
 * Chat screen that offers two underlined text links. The help link opens an in-app HTML5 page
 * about enabling reminders. The feedback link opens the Alibaba feedback screen, styled in the
 * app's colours and tagged with the current user's nickname, user name and id. Both links and the
 * back button are handled in onClick.
 */
package com.sm.kid.mybaby.module.chat.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.factory.UserSingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CannotChatActivity extends BaseActivity {

    private TextView help;
    private TextView feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cannotchat);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("聊天");
        help = (TextView) findViewById(R.id.help);
        feedback = (TextView) findViewById(R.id.feedback);
        // 给参数设置下滑线
        help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        help.getPaint().setAntiAlias(true);
        feedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feedback.getPaint().setAntiAlias(true);
        // Both links send their clicks to this activity's onClick.
        help.setOnClickListener(this);
        feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then back, help and feedback are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.help:
                /*如何开通提醒*/
                Intent intent = new Intent(this, HTML5Activity.class);
                intent.putExtra("urlstr_html", "http://platform.example/html/app/resource/tip/openTips.html");
                intent.putExtra("titlestr_html", "开通提醒");
                startActivity(intent);
                break;
            case R.id.feedback:
                Map maps = new HashMap();
                maps.put("enableAudio", "0");//使用String格式，不支持bool、int等value，设置其他值保持默认，设置是否开启语音：0代表不开启，1代表开启，默认开启
                maps.put("bgColor", "#EBECEC");//使用String格式，径向颜色，页面背景，如果不设置则使用默认颜色
                maps.put("avatar", UserSingleton.getInstance().getPortraitUrl());//使用String格式，头像地址
                maps.put("themeColor", "#4DD0C8");//使用String格式，容器标题栏颜色，如果不设置则使用默认颜色
                maps.put("sendBtnTextColor", "white");//使用String格式，发送按钮字体颜色，如果不设置则使用默认颜色
                maps.put("sendBtnBgColor", "#4DD0C8");//使用String格式，发送按钮背景色，如果不设置则使用默认颜色
                maps.put("pageTitle", "用户反馈");//使用String格式，标题，如果不设置则显示默认值
                maps.put("hideLoginSuccess", "true");//使用String格式，是否隐藏登录，true为隐藏，false为显示，默认false
                maps.put("hideLoading", "true");//使用String格式，是否隐藏等待加载的loading页面，true为隐藏，false为显示，默认false
                // The UI options, contact and extra info are all set before openFeedbackActivity,
                // which comes last.
                FeedbackAPI.setUICustomInfo(maps);
                FeedbackAPI.setCustomContact(("").toString(), true);
                JSONObject extInfo = new JSONObject();
                // If a put throws, the error is printed and extInfo keeps only the keys already
                // added; it is still passed on below.
                try {
                    extInfo.put("userName",UserSingleton.getInstance().getNickName());
                    extInfo.put("phone", UserSingleton.getInstance().getUserName());
                    extInfo.put("userId", UserSingleton.getInstance().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FeedbackAPI.setAppExtInfo(extInfo);//使用JSONObject格式
                // The contact is set a second time, this time to the user's nickname.
                FeedbackAPI.setCustomContact(UserSingleton.getInstance().getNickName(), true);
                FeedbackAPI.openFeedbackActivity(this);
                break;
        }
    }
}
