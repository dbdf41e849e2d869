/*
 * Shows the chat settings screen for one chat partner or one group, described by a ChatUser read
 * as JSON from the "chatUser" intent extra. For a group (type 1), loadData fetches the member list
 * from the server and only then attaches MyAdapter to the avatar grid. For a single chat, the
 * adapter wraps the partner directly. onClick opens all chat photos, clears the stored
 * conversation after confirmation, or saves a new muted-group list to the server and swaps the two
 * alert icons once that succeeds. Tapping any avatar opens that person's class circle page.
 */
package com.sm.kid.mybaby.module.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.NoScrollGridView;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.OnlineParamRqt;
import com.sm.kid.mybaby.common.entity.OnlineParamRsp;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.chat.entity.ChatGroupResponse;
import com.sm.kid.mybaby.module.chat.entity.ChatGroupRqt;
import com.sm.kid.mybaby.module.chat.entity.ChatUser;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.ui.ClassCircleIndexActivity;

import java.util.ArrayList;

/**
 * 聊天设置页面，目前包括聊天记录清除和聊天图片查看
 *
 */
public class MoreSettingActivity extends BaseActivity{
	
	private TextView cleanChatHistory;
	// 聊天人或群
	private ChatUser toChatUser;
	private RelativeLayout allChatPhoto;
	private NoScrollGridView chatList;
	private MyAdapter adapter;
	private LinearLayout llQunSetting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups the base class makes during
		// creation find this screen's views.
		setContentView(R.layout.activity_chatmoresetting);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * @Description 加载一个群组的聊天人员
	 * @return void
	 */
	private void loadData() {
		
		// The request carries the current user's platform and class IDs, not the group ID held in
		// toChatUser.
		final ChatGroupRqt rqt = new ChatGroupRqt();
		rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
		rqt.setClassId(UserSingleton.getInstance().getClassId());
		
		new AsyncTaskWithProgressT<ChatGroupResponse>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected ChatGroupResponse doInBackground(Void... params) {
				
				ChatGroupResponse response = HttpCommand.genericMethod(MoreSettingActivity.this,
						rqt, "https://api.example/kid4/huanXin/huanXinChatGroupMembers", ChatGroupResponse.class);
		
				return response;
			}

			@Override
			protected void onPostExecute(ChatGroupResponse result) {
				super.onPostExecute(result);
				if (!MoreSettingActivity.this.isFinishing()) {
					// If the response is null, unsuccessful or has no data, the grid gets no
					// adapter and stays empty without any message.
					if(result != null && result.isSuc() && result.getData() != null) {
						// A new wrapper with type 1 is built so MyAdapter counts and renders the
						// fetched members. The toChatUser field itself is left unchanged.
						ChatUser toChatuser = new ChatUser();
						toChatuser.setChatUsers(result.getData());
						toChatuser.setType(1);
						adapter = new MyAdapter(MoreSettingActivity.this, toChatuser);
						chatList.setAdapter(adapter);
					}
				}
			}
		}.setContext(this).executeImmediately();
	}

	
	
	@Override
	public void initView() {
		super.initView();
		// Type 1 is treated as a group and any other type as a single chat throughout this class
		// and MyAdapter.
		toChatUser = GsonUtil.getGsonInstance().fromJson(getIntent().getStringExtra("chatUser"), ChatUser.class);
		back.setVisibility(View.VISIBLE);
		title.setText("更多");
		cleanChatHistory = (TextView) findViewById(R.id.cleanChatHistory);
		allChatPhoto = (RelativeLayout) findViewById(R.id.all_chat_photo);
		llQunSetting = (LinearLayout) findViewById(R.id.llQunSetting);
		chatList = (NoScrollGridView) findViewById(R.id.chatList);
		cleanChatHistory.setOnClickListener(this);
		allChatPhoto.setOnClickListener(this);
		
		View imgCheckMsgTip = findViewById(R.id.imgCheckMsgTip);
		View imgUnCheckMsgTip = findViewById(R.id.imgUnCheckImgTip);
		
		if (toChatUser.getType() == 1) {
			llQunSetting.setVisibility(View.VISIBLE);
			
			// A group whose ID is in MainApp's ignore list is muted, so the unchecked icon
			// replaces the checked one. Otherwise both icons keep their layout visibility.
			if(MainApp.getInstance().getIgnoreGroupIds().contains(toChatUser.getId())){
				imgCheckMsgTip.setVisibility(View.GONE);
				imgUnCheckMsgTip.setVisibility(View.VISIBLE);
			}
			
			loadData();
		} else {
			adapter = new MyAdapter(this, toChatUser);
			chatList.setAdapter(adapter);
			findViewById(R.id.llQunSetting).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.all_chat_photo:
			Intent intent = new Intent();
			intent.putExtra("groupId", toChatUser.getId());
			intent.setClass(this, ChatAllPhotoActivity.class);
			startActivity(intent);
			break;
		case R.id.rySwichMsgTip:
				final View imgCheckMsgTip = findViewById(R.id.imgCheckMsgTip);
				final View imgUnCheckMsgTip = findViewById(R.id.imgUnCheckImgTip);
				//选中图标可见：当前接收消息提醒，点击后改为过滤该群消息
				final int i = imgCheckMsgTip.getVisibility();
				final String strGroupId = toChatUser.getId();
				// This works on a copy, so MainApp's shared list is only replaced after the server
				// accepts the new value.
				final ArrayList<String> ignoreGroupIds = new ArrayList<String>(MainApp.getInstance().getIgnoreGroupIds());
				// Removing first and re-adding only when the check icon is visible means the ID
				// appears at most once. For example, with [A, B], group B and the check visible,
				// the list becomes [A] and then [A, B] (muted). With the check hidden it ends as
				// [A] (alerts on).
				ignoreGroupIds.remove(strGroupId);
				
				if(i == View.VISIBLE){
					ignoreGroupIds.add(strGroupId);
				}
				
				final OnlineParamRqt rqtKeyUpd = new OnlineParamRqt();
				rqtKeyUpd.setKey(MainApp.getInstance().getSaveIgnoreGroupIdsKey());
				// The whole list is stored as one JSON array under the key MainApp supplies,
				// replacing the previous value.
				rqtKeyUpd.setValue(GsonUtil.getGsonInstance().toJson(ignoreGroupIds));
				new AsyncTaskWithProgressT<OnlineParamRsp>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						setMessageText("数据保存中，请等待...");
					}
					@Override
					protected OnlineParamRsp doInBackground(Void... params) {
						OnlineParamRsp rsp = HttpCommand.genericMethod(null, rqtKeyUpd, "https://api.example/kid4/app/param/upd", OnlineParamRsp.class);
						if (rsp != null && rsp.isSuc()) {
							// The shared list is updated here on the worker thread, before
							// onPostExecute. It therefore changes even if the activity is
							// finishing by the time the result arrives.
							MainApp.getInstance().setIgnoreGroupIds(ignoreGroupIds);
						}
						return rsp;
					}
					@Override
					protected void onPostExecute(OnlineParamRsp result) {
						super.onPostExecute(result);
						if (MoreSettingActivity.this.isFinishing()) {
							return;
						}
						if (result != null && result.isSuc()) {
							// Swapping the two visibilities flips the displayed state. On failure
							// the icons and the shared list stay as they were, and no message is
							// shown.
							int checkVisable = imgCheckMsgTip.getVisibility();
							int unCheckVisable = imgUnCheckMsgTip.getVisibility();
							imgCheckMsgTip.setVisibility(unCheckVisable);
							imgUnCheckMsgTip.setVisibility(checkVisable);
							DialogUtil.ToastMsg(MoreSettingActivity.this.getApplicationContext(), "设置成功");
						}
					}
				}.setContext(this).setCancelable(false).execute();
			
			break;
		case R.id.cleanChatHistory:
			// The null second listener means cancelling the dialog does nothing.
			DialogUtil.showDialog_Confirm(this, "确定删除聊天记录吗？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(!MoreSettingActivity.this.isFinishing()) {
						// 聊天对象的id
						String username = toChatUser.getId();
						// 删除此会话
						EMClient.getInstance().chatManager().deleteConversation(username, true);
						
						DialogUtil.ToastMsg(MoreSettingActivity.this.getApplicationContext(), "聊天记录清除成功");
					}
				}
			}, null);
			break;
		}
	}

	/**
	 * Binds avatars and nicknames for either every member of a group (type 1) or the single chat
	 * partner. getCount returns the member list size for type 1 and 1 otherwise.
	 */
	public class MyAdapter extends BaseAdapter {
		
		private ChatUser toChatUser;
		class ViewHolder {
			private RoundImageView imgHeader;
			private TextView txtName;
		}
		
		private LayoutInflater layoutInflater;
		/**
		 * The holder is a field overwritten on every getView call. It only carries the current
		 * row's views during that call.
		 */
		private ViewHolder holder;
		
		public MyAdapter(Context context, ChatUser tochatUser) {
			//保存待显示的对象
			this.toChatUser = tochatUser;
			//get framework service
			layoutInflater = LayoutInflater.from(context);
			
		}
		@Override
		public int getCount() {
			return toChatUser.getType() == 1 ? toChatUser.getChatUsers().size() : 1;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// New rows inflate item_chatlist and cache their views in the tag. Recycled rows reuse
			// the cached holder instead of calling findViewById again.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_chatlist, parent, false);
				holder = new ViewHolder();
				holder.imgHeader = (RoundImageView) convertView.findViewById(R.id.imgHeader);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ImageLoader imageLoader = ImageLoader.getInstance();
			// For a single chat the position is ignored, since there is only one row. Types other
			// than 0 and 1 bind no image or name.
			if (toChatUser.getType() == 0) {
				
				// An empty or null head URL falls back to the default portrait drawable. Otherwise
				// a thumbnail URL from ImageThumbUtil is loaded with the shared image options.
				if (TextUtils.isEmpty(toChatUser.getHeadURL())) {
					holder.imgHeader.setImageResource(R.drawable.potrail);
				} else {
					imageLoader.displayImage(ImageThumbUtil.getURL4Gallery(toChatUser
							.getHeadURL()), holder.imgHeader, ImageLoadUtil.getImageOptions());
				}
				holder.txtName.setText(toChatUser.getNickName());
			} else if (toChatUser.getType() == 1) {
				
				if (TextUtils.isEmpty(toChatUser.getChatUsers().get(position)
						.getHeadURL())) {
					holder.imgHeader.setImageResource(R.drawable.potrail);
				} else {
					imageLoader.displayImage(ImageThumbUtil.getURL4Gallery(toChatUser.getChatUsers()
							.get(position).getHeadURL()), holder.imgHeader, ImageLoadUtil.getImageOptions());
				}
				holder.txtName.setText(toChatUser.getChatUsers().get(position)
						.getNickName());
			}
			
			// A fresh listener is attached on every bind, so a recycled row opens the person at
			// its current position rather than the one it first showed.
			holder.imgHeader.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ChatUser modelChatUser;
					ClassCircleIndex model;
					String strChatUserId;
					//是否单聊
					if (toChatUser.getType() == 0) {
						modelChatUser = toChatUser;
						// The first character of the chat ID is dropped and the rest is parsed as
						// the editor ID. For example, "x123" gives "123" and then 123L. A
						// remainder that is not a number makes parseLong throw
						// NumberFormatException.
						strChatUserId = modelChatUser.getId().substring(1,
								modelChatUser.getId().length());
						model = new ClassCircleIndex();
						model.setEditorId(Long.parseLong(strChatUserId));
						model.setNickName(toChatUser.getNickName());
						model.setHeadImgUrl(toChatUser.getHeadURL());
					} else {
						modelChatUser = toChatUser.getChatUsers().get(position);
						strChatUserId = modelChatUser.getId().substring(1,
								modelChatUser.getId().length());
						model = new ClassCircleIndex();
						model.setEditorId(Long.parseLong(strChatUserId));
						model.setNickName(modelChatUser.getNickName());
						model.setHeadImgUrl(modelChatUser.getHeadURL());
					}
					Intent intent = new Intent(v.getContext(),
							ClassCircleIndexActivity.class);
					// Type 2 is passed when the tapped person is the logged-in user, compared as
					// decimal strings. Everyone else gets type 1.
					if (String.valueOf(UserSingleton.getInstance().getUserId())
							.equals(strChatUserId)) {
						intent.putExtra("type", 2);
					} else {
						intent.putExtra("type", 1);
					}
					// The semester date range and class always come from the current user,
					// whichever avatar was tapped.
					model.setDateStart(UserSingleton.getInstance()
							.getSemesterDateStart());
					model.setDateEnd(UserSingleton.getInstance()
							.getSemesterDateEnd());
					model.setClassId(UserSingleton.getInstance().getClassId());
					model.setChildId(modelChatUser.getChildIdPlatform());
					// A member without a platform child ID (0) falls back to the current user's
					// selected child.
					if(model.getChildId()==0) {
						model.setChildId(UserSingleton.getInstance().getChildIdPlatformCurrent());
					}
					intent.putExtra("model", model);
					v.getContext().startActivity(intent);
				}
			});
			return convertView;
		}
		
		
		
	}
	
}
