/*
 * Shows the account name and server-generated password for a newly invited family member, and lets
 * the user send an invitation link through QQ or WeChat. initView reads the invitation result,
 * relation and mobile number from the intent. It builds mShareUrl, with the child name and
 * relation URL-encoded, and fills the views. onClick hands mShareUrl to ShareInfoUtil for either
 * channel. The on-screen back button and the system back key both go through back4activity, which
 * uses the "status" extra to pick where the user lands.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.util.ShareInfoUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.message.entity.SendInvitaionResult;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InviteFamilyMessageActivity extends BaseActivity {

	private TextView childName, txtdiscr, username, password;
	private LinearLayout qqShare, weChatShare;
	private RoundImageView imgHeader;
	private String headUrl;
	/**
	 * Read from the "status" extra. JustNew sends back navigation to FollowActivity; LookAt or a
	 * missing extra (null) just finishes this screen.
	 */
	private QueryStatusType mStatus;

	/**
	 * Travels as a Serializable intent extra and is read back with getSerializableExtra in
	 * initView.
	 */
	public enum QueryStatusType implements Serializable {
		JustNew, LookAt
	}

	/**
	 * 链接地址
	 */
	private String mShareUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so view lookups made while the base class
		// creates the screen can find it.
		setContentView(R.layout.activity_invitefamily_message);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		// The "model" extra must be present, because its password is read right away and a null
		// result would throw.
		SendInvitaionResult result = (SendInvitaionResult) getIntent().getSerializableExtra("model");
		String relationName = getIntent().getStringExtra("relation");
		String username_Value = getIntent().getStringExtra("mobile");
		String passWord = result.getPasswd();// 服务端为新账号生成的密码
		mStatus = (QueryStatusType) getIntent().getSerializableExtra("status");

		// The fallback portrait only goes into the share URL. The avatar view below still gets the
		// raw portrait URL, which may be null.
		if (UserSingleton.getInstance().getPortraitUrl() != null) {
			headUrl = UserSingleton.getInstance().getPortraitUrl();
		} else {
			headUrl = "http://images.example/01ed9210-29ff-4031-bde2-158b7e333002.png";
		}
		try {
			// Only the child name and relation are encoded as UTF-8, and an empty relation becomes
			// "家长". For example, "爸爸" becomes %E7%88%B8%E7%88%B8. The userName, passwd and headUrl
			// values are appended as they are.
			String childNameFamilyCurrent = URLEncoder.encode(UserSingleton.getInstance().getChildNameFamilyCurrent(),
					"utf-8");
			String childFamilyRelationsName = URLEncoder.encode(TextUtils.isEmpty(UserSingleton.getInstance()
					.getChildFamilyRelationsName()) ? "家长" : UserSingleton.getInstance()
					.getChildFamilyRelationsName(), "utf-8");
			mShareUrl = "http://share.example/shareApp.html?" + "userName=" + username_Value + "&passwd="
					+ passWord + "&childName=" + childNameFamilyCurrent + "&relationName=" + childFamilyRelationsName
					+ "&headUrl=" + headUrl;
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this branch is not expected to
			// run. If it did, mShareUrl would stay null and both share actions would pass null.
			e.printStackTrace();
		}
		back.setVisibility(View.VISIBLE);
		title.setText("家庭成员");
		imgHeader = (RoundImageView) findViewById(R.id.imgHeader);
		childName = (TextView) findViewById(R.id.childName);
		txtdiscr = (TextView) findViewById(R.id.txtdiscr);
		username = (TextView) findViewById(R.id.username);
		password = (TextView) findViewById(R.id.password);
		// Child name and relation are joined directly. For example, "小明" and "爸爸" display as
		// "小明爸爸".
		childName.setText(UserSingleton.getInstance().getChildNameFamilyCurrent() + relationName);

		txtdiscr.setText(UserSingleton.getInstance().getChildNameFamilyCurrent() + relationName + "的账号和密码");
		username.setText("账号 " + username_Value);
		password.setText("密码 " + passWord);
		ImageLoader.getInstance().displayImage(UserSingleton.getInstance().getPortraitUrl(), imgHeader,
				ImageLoadUtil.getImageOptions4Baby());

		qqShare = (LinearLayout) findViewById(R.id.qqShare);
		weChatShare = (LinearLayout) findViewById(R.id.weChatShare);
		// Both share rows report clicks to this activity's onClick.
		qqShare.setOnClickListener(this);
		weChatShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:// 返回
			back4activity();
			break;
		case R.id.qqShare:// 以QQ形式分享
			// With a portrait, QQ gets a header thumbnail derived from it; without one, the image
			// argument is null. The message reads, for example, "小明的家长邀请您一起关注小明的成长" when the
			// relation is empty.
			if (UserSingleton.getInstance().getPortraitUrl() != null) {
				String childFamilyRelationsName = "家长";
				if (!TextUtils.isEmpty(UserSingleton.getInstance().getChildFamilyRelationsName()))
					childFamilyRelationsName = UserSingleton.getInstance().getChildFamilyRelationsName();
				ShareInfoUtil.shareInfo(this, "邀请家人", UserSingleton.getInstance().getChildNameFamilyCurrent() + "的"
						+ childFamilyRelationsName + "邀请您一起关注"
						+ UserSingleton.getInstance().getChildNameFamilyCurrent() + "的成长",
						ImageThumbUtil.getURL4Header(UserSingleton.getInstance().getPortraitUrl()), mShareUrl, QQ.NAME,
						null);
			} else {
				String childFamilyRelationsName = "家长";
				if (!TextUtils.isEmpty(UserSingleton.getInstance().getChildFamilyRelationsName()))
					childFamilyRelationsName = UserSingleton.getInstance().getChildFamilyRelationsName();
				ShareInfoUtil.shareInfo(this, "邀请家人", UserSingleton.getInstance().getChildNameFamilyCurrent() + "的"
						+ childFamilyRelationsName + "邀请您一起关注"
						+ UserSingleton.getInstance().getChildNameFamilyCurrent() + "的成长", null, mShareUrl,
						QQ.NAME, null);
			}
			break;
		case R.id.weChatShare:// 以微信形式分享
			// Builds the same message as the QQ case. Here the image is always derived from the
			// portrait URL, with no null branch.
			String childFamilyRelationsName = "家长";
			if (!TextUtils.isEmpty(UserSingleton.getInstance().getChildFamilyRelationsName()))
				childFamilyRelationsName = UserSingleton.getInstance().getChildFamilyRelationsName();
			ShareInfoUtil.shareInfo(this, "邀请家人", UserSingleton.getInstance().getChildNameFamilyCurrent() + "的"
					+ childFamilyRelationsName + "邀请您一起关注"
					+ UserSingleton.getInstance().getChildNameFamilyCurrent() + "的成长",
					ImageThumbUtil.getURL4Header(UserSingleton.getInstance().getPortraitUrl()), mShareUrl,
					Wechat.NAME, null);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back handling so the system key follows the same route as the
		// title-bar back button.
		back4activity();
	}

	private void back4activity() {
		// For a just-created invitation, FollowActivity is started with CLEAR_TOP. If
		// FollowActivity is already in the task, this screen and everything above it are removed.
		// This branch does not call finish itself.
		if (mStatus == QueryStatusType.JustNew) {
			Intent newIntent = new Intent(this, FollowActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
		} else
			finish();
	}
}
