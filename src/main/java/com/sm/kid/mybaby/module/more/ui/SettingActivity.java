/*
 * Settings screen whose one click handler opens feedback, the guide, sharing, the upgrade check,
 * about, cache clearing, password change and logout. The update badge follows the "update" key in
 * MsgBadgeSingleton and is refreshed on creation and on event 3601. The feedback unread count is
 * fetched again on every onResume. Clearing offers two choices: deleting local chat conversations
 * for the groups the server lists, or wiping media folders and image caches. Logout stops the
 * upload service, removes push bindings, clears the cached user, opens the login screen and closes
 * the main activity.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IWxCallback;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DataCleanManager;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.service.XGBindService;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.ShareInfoUtil;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.chat.entity.ChatGroupResponse;
import com.sm.kid.mybaby.module.chat.entity.ChatGroupRqt;
import com.sm.kid.mybaby.module.chat.entity.ChatUser;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.home.ui.GuideActivity;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.tencent.bugly.beta.Beta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
	private ImageView updateBadge;
	private ToggleButton toggleButton;
	private TextView txtCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		refreshRedPoint();
	}

	@Override
	public void initView() {
		super.initView();
		title.setText("设置");
		back.setVisibility(View.VISIBLE);

		txtCount = (TextView) findViewById(R.id.txtCount);
		toggleButton = (ToggleButton) findViewById(R.id.toggle);
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The toggle only echoes its new state in a toast; nothing is stored.
				Toast.makeText(SettingActivity.this, "" + isChecked, Toast.LENGTH_SHORT).show();
			}
		});
		updateBadge = (ImageView) findViewById(R.id.updateBadge);
	}

	@Override
	public void onEventMainThread(BaseEventMsg msg) {
		super.onEventMainThread(msg);

		// Only message 3601 is acted on here, by re-reading the update badge; other ids need
		// nothing beyond the base call.
		switch (msg.getMsgId()) {
		case 3601:
			refreshRedPoint();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the count is fetched again after returning from the feedback
		// screen or any other screen.
		reFlushFeedBackData();
	}

	@Override
	protected void refreshRedPoint() {
		super.refreshRedPoint();

		if (MsgBadgeSingleton.getInstance().containBadgeMsg("update"))
			updateBadge.setVisibility(View.VISIBLE);
		else
			updateBadge.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		/** 新消息 **/
		case R.id.newmsg:

			// Tapping the row flips the toggle, which fires its change listener.
			toggleButton.toggle();
			break;

		/** 问题反馈 **/
		case R.id.lyFeedBack: {
			// UI options for the feedback SDK screen; every value is passed as a string, as the
			// map type requires.
			Map<String, String> map = new HashMap<String, String>();
			// 设置关闭语音留言按钮
			map.put("enableAudio", "0");
			map.put("bgColor", "#EBECEC");
			map.put("avatar", UserSingleton.getInstance().getPortraitUrl());
			// 聊天界面的主题色
			map.put("themeColor", "#4DD0C8");
			// 设置聊天界面发送按钮文本颜色
			map.put("sendBtnTextColor", "white");
			// 设置聊天界面发送按钮背景色
			map.put("sendBtnBgColor", "#4DD0C8");
			// Feedback页面标题
			map.put("pageTitle", "用户反馈");
			// 设置关闭访客登录提示
			map.put("hideLoginSuccess", "true");
			// 设置关闭访客登录加载框
			map.put("hideLoading", "true");

			FeedbackAPI.setUICustomInfo(map);
			// 首次初始化接口需要设置不允许被修改
			FeedbackAPI.setCustomContact("", true);

			// Extra user details sent with the feedback. A JSONException only prints the trace,
			// and any keys already put are still sent.
			JSONObject extInfo = new JSONObject();
			try {
				extInfo.put("userName", UserSingleton.getInstance().getNickName());
				extInfo.put("phone",
						UserSingleton.getInstance().getUserName());
				extInfo.put("userId",
						UserSingleton.getInstance().getUserId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			FeedbackAPI.setAppExtInfo(extInfo);

			// The nickname is set as the locked contact just before the feedback screen opens.
			FeedbackAPI.setCustomContact(UserSingleton.getInstance().getNickName(), true);
			FeedbackAPI.openFeedbackActivity(this);
		}
			break;

		/** 欢迎界面 **/
		case R.id.lyWelcome: {
			Intent intent = new Intent(this, GuideActivity.class);
			intent.putExtra("data", 1);
			startActivity(intent);
		}
			break;

		/** 分享我们 **/
		case R.id.lyShare:
			ShareInfoUtil.shareInfo(this, getString(R.string.app_name), "小树苗教育，专业幼教，科学育儿", null, "http://download.kidapp.example/downloads_wap/download.html");
			break;

		/** 版本信息 **/
		case R.id.lyUpdateVersion:
			// The badge key is cleared before the upgrade check. The badge view itself changes
			// only on the next refreshRedPoint call.
			MsgBadgeSingleton.getInstance().removeBadgeMsg("update");
			Beta.checkUpgrade();
			break;

		/** 关于我们 **/
		case R.id.lyAbout:
			startActivity(AboutAppActivity.class);
			break;

		/** 清除缓存 **/
		case R.id.lyClear:
			ActionSheetUtil.showFromBottom(this, new String[] { "清空所有聊天记录", "清空缓存数据" }, new ActionSheet.ItemClikListener() {
				
				@Override
				public void onItemClick(ActionSheet actionSheet, int index) {
					// index follows the order of the two labels: 0 clears chat history and 1
					// clears cached files. Any other index does nothing.
					switch (index) {
					case 0:
						// The request carries this user's platform and class ids. Each chat user
						// the server returns then has its local conversation deleted together with
						// its messages.
						ChatGroupRqt rqt = new ChatGroupRqt();
						rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
						rqt.setClassId(UserSingleton.getInstance().getClassId());
						new AsyncTaskWithProgressT<ChatGroupResponse>() {
							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								setMessageText("聊天记录清理中，请稍等");
							}

							@Override
							protected ChatGroupResponse doInBackground(Void... params) {
								return HttpCommand.genericMethod(
										SettingActivity.this,
										rqt,
										"https://appservice.kidapp.example/kid4/huanXin/huanXinChatGroup/relative",
										ChatGroupResponse.class);
							}

							protected void onPostExecute(
									ChatGroupResponse result) {
								super.onPostExecute(result);
								if (!SettingActivity.this.isFinishing()) {
									if (result != null && result.isSuc()) {

										List<ChatUser> users = result.getData();
										// A null list skips deletion but still shows the done
										// toast.
										if (users != null)
										for (ChatUser user : users)
										{
											EMClient.getInstance().chatManager().deleteConversation(user.getId(), true);
										}
										DialogUtil.ToastMsg(SettingActivity.this, "聊天记录清除完毕");
									}
								}
							}

						}.setContext(SettingActivity.this).executeImmediately();
						break;
					case 1:
						new AsyncTaskWithProgressT<Boolean>() {
							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								setMessageText("缓存清理中，请稍等");
							}
				
							@Override
							protected Boolean doInBackground(Void... params) {
								// Deletes the image, record and video folders, then both image
								// loader caches. The task is marked not cancelable so the clean
								// runs to the end.
								String[] fileArray = { FileNameConfig.FILE_IMAGE_PATH, FileNameConfig.FILE_RECORD_PATH, FileNameConfig.FILE_VIDEO_PATH };
								DataCleanManager.cleanApplicationData(SettingActivity.this, fileArray);
								// Runs after cleanApplicationData and passes the in-memory user to
								// setInstance again.
								UserSingleton.setInstance(UserSingleton.getInstance());
								ImageLoader.getInstance().clearDiskCache();
								ImageLoader.getInstance().clearMemoryCache();
								return true;
							}
				
							@Override
							protected void onPostExecute(Boolean result) {
								super.onPostExecute(result);
								DialogUtil.ToastMsg(SettingActivity.this, "缓存已清除!");
							}
				
						}.setContext(SettingActivity.this).setCancelable(false).executeImmediately();
						break;
					default:
						break;
					}
				}
			}, "取消", null);
			break;

		/** 修改密码 **/
		case R.id.lyUpdatePwd:
			startActivity(new Intent(this, UpdatePasswdActivity.class));
			break;

		/** 安全退出 **/
		case R.id.lyLogout:
			// Logout happens only after confirmation. userLoginOut also closes the main activity,
			// and finish then closes this one.
			DialogUtil.showDialog_Confirm(this, "确定退出系统?", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					userLoginOut();
					finish();
				}
			}, null);
			break;
		}
	}

	private void reFlushFeedBackData() {
		// The SDK reports through a callback, so the view update is posted to the UI thread.
		// Errors and progress are ignored, which leaves the last count shown.
		FeedbackAPI.getFeedbackUnreadCount(this, null, new IWxCallback(){
			@Override
			public void onSuccess(final Object... objects) {
				//获取到的未读反馈条数
				runOnUiThread(new Runnable() {
					public void run() {
						// objects[0] is read as text and parsed: for example, 3 shows "3" and 0
						// hides the counter.
						if (Integer.valueOf(String.valueOf(objects[0])) != 0) {
							txtCount.setVisibility(View.VISIBLE);
							txtCount.setText("" + Integer.valueOf(String.valueOf(objects[0])));
						} else
							txtCount.setVisibility(View.GONE);
					}
				});
			}
       
			@Override
			public void onError(int code, String message) {
			}
			@Override
			public void onProgress(int progress) {
			}
		});
	}
	
	/**
	 * The user is replaced by an empty UserInfo before the server logout and the login screen, so
	 * anything that reads UserSingleton afterwards sees no signed-in user.
	 */
	private void userLoginOut()
	{
		//停止服务
		if (UploadDataService.getInstance() != null)
			UploadDataService.getInstance().stopService();
		
		//注销推送账号
		MainApp.getInstance().unregisterAccountFromUmeng();
		XGBindService.bindService(this, false);

		//清空缓存
		UserSingleton.setInstance(new UserInfo());

		//注销服务器
		MainApp.getInstance().logout(null);

		startActivity(LoginActivity.class);
		
		// Checked for null and for a finishing state, so finish is called only on a live main
		// activity.
		Activity mainActivity = MainAppActivity.getInstance();
		if (mainActivity != null && !mainActivity.isFinishing()) 
		{
			mainActivity.finish();
		}
	}
}
