/*
 * Lists the babies linked to the current relative and keeps the stored user profile in line with
 * the server. Tapping a baby makes it the default child, a long press deletes it, and the add
 * button opens a guide whose RESULT_OK triggers a reload. Successful switches and deletions copy
 * the server's child and class data into UserSingleton through fillBabyData. fillBabyData then
 * saves the profile and posts an EventBus message with id 3604 to other screens. The list
 * refreshes through SwipeToLoadLayout, whose listener calls loadData.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.adapter.BabyListAdapter;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.growth.entity.BabyListRqt;
import com.sm.kid.mybaby.module.growth.entity.BabyListRsp;
import com.sm.kid.mybaby.module.growth.entity.DelBabyRqt;
import com.sm.kid.mybaby.module.growth.entity.SetDefaultChildFamilyReq;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.CurrentClass;
import com.sm.kid.mybaby.module.school.entity.SwitchClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BabyListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	private BabyListAdapter mAdapter = null;
	private SwipeToLoadLayout swipeToLoadLayout;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on return only if the list already has rows. On first start onCreate begins the
		// load, and the list is still empty when onResume runs, so this does not start a second
		// request.
		if(mAdapter.getCount()>0){
			swipeToLoadLayout.setRefreshing(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_babylist);
		super.onCreate(savedInstanceState);

		// Turning on the refresh state calls the OnRefreshListener set in initRefresh, and that
		// listener calls loadData.
		swipeToLoadLayout.setRefreshing(true);
	}

	@Override
	public void initView() {
		super.initView();

		back.setVisibility(View.VISIBLE);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("添加宝宝");
		title.setText("宝宝列表");

		mAdapter = new BabyListAdapter(this, 0, 0, new ArrayList<BabyInfo>());

		ListView listView = (ListView) findViewById(R.id.swipe_target);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(mAdapter);

		initRefresh();
	}

	private void initRefresh() {
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	/**
	 * Fetches the relative's babies in the background. On success they replace both the babies
	 * stored in UserSingleton, which is saved at once, and the adapter's list. On failure only the
	 * refresh spinner stops and the old rows stay.
	 */
	private void loadData() {
		// 请求网络开始
		new AsyncTaskWithProgressT<BabyListRsp>() {

			@Override
			protected BabyListRsp doInBackground(Void... arg0) {
				final BabyListRqt rqt = new BabyListRqt();
				rqt.setRelativesId(UserSingleton.getInstance().getRelativesId());
				return HttpCommand.genericMethod(BabyListActivity.this, rqt,
						"https://api.kidservice.example/kid4/school/baby/getBabyList", BabyListRsp.class);
			}

			@Override
			protected void onPostExecute(BabyListRsp result) {
				super.onPostExecute(result);
				if (isFinishing()) {
					return;
				}
				swipeToLoadLayout.setRefreshing(false);
				// 请求网络结束
				if(result!=null&&result.isSuc()) {
					UserSingleton.getInstance().setBabies(result.getData());
					UserSingleton.saveUserInfo();
					mAdapter.getData().clear();
					mAdapter.getData().addAll(result.getData());
					mAdapter.notifyDataSetChanged();
				}
			}

		}.executeImmediately();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right_btn:
			// 添加宝宝
			Intent intent = new Intent(this, BabyAddGuiderActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item id is used as the index into the adapter's data.
		if (position >= 0) {
			//选中某宝贝
			setDefaultBaby(mAdapter.getItem((int) id));

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
								long id) {
		// The baby is captured before the dialog opens, and delBaby runs only if the user
		// confirms. Returning true consumes the long press, so no click follows it.
		final BabyInfo model = mAdapter.getData().get((int) id);
		//确认删除
		DialogUtil.showDialog_Confirm(this,"确定要删除宝贝吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delBaby(model);
			}
		}, null);



		return true;
	}
	//删除家长创建的宝贝
	private void delBaby(final BabyInfo model) {
		// Deletes the baby on the server. What happens next depends on whether it was the last one
		// in the list.
		new AsyncTaskWithProgressT<SwitchClass>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!isFinishing())
					setMessageText("数据保存中，请等待...");
			}

			@Override
			protected SwitchClass doInBackground(Void... arg0) {
				final DelBabyRqt rqt = new DelBabyRqt();
				rqt.setChildIdFamily(model.getChildIdFamily());
				rqt.setRelativesId(UserSingleton.getInstance().getRelativesId());
				return HttpCommand.genericMethod(BabyListActivity.this, rqt,
						"https://api.kidservice.example/kid4/school/baby/delBabyInfo", SwitchClass.class);
			}

			@Override
			protected void onPostExecute(SwitchClass result) {
				super.onPostExecute(result);
				if (isFinishing())
					return;
				if (null != result&& result.isSuc() && null != result.getData()) {
					DialogUtil.ToastMsg(BabyListActivity.this,"删除成功！");
					// A size of 1 means the deleted baby was the only one. The stored profile is
					// reset to no current child (id 0), an empty nickname and role 1, and the list
					// is emptied. Other screens get message 3604.
					if(mAdapter.getData().size()==1){//刚才删除了最后一个宝贝
						UserInfo u=UserSingleton.getInstance();
						u.setChildIdFamilyCurrent(0);
						u.setNickName("");
						u.setChildFamilyRelationsRole(1);
						UserSingleton.setInstance(u);
						mAdapter.clear();
						BaseEventMsg msgModel = new BaseEventMsg();
						msgModel.setMsgId(3604);
						EventBus.getDefault().post(msgModel);
					}else  {//删除后首页需要继续停留，并填数据
						// With babies left, the row is removed and the server's returned child
						// family, when present, becomes the stored current child through
						// fillBabyData.
						mAdapter.remove(model);
						UserInfo modelFamily = result.getData().getChildFamily();
						if(modelFamily != null) {
							CurrentClass.ClassInfo modelClass = modelFamily.getChildClass();
							fillBabyData(modelFamily, modelClass);
						}
					}

				}
			}

		}.setContext(this).setCancelable(false).executeImmediately();
	}
	/**
	 * 设置默认宝贝
	 */
	private void setDefaultBaby(BabyInfo model) {
		// Sends the chosen baby's id, birthday, role, cover, portrait and gender to the server to
		// make it the default child.
		final SetDefaultChildFamilyReq param=new SetDefaultChildFamilyReq();
		param.setChildIdFamily(model.getChildIdFamily());
		param.setChildBirthday(model.getBirthDay());
		param.setRelationRole(model.getRelativesRole());
		param.setChildCoverUrl(model.getCoverUrl());
		param.setChildPortraitUrl(model.getPortraitUrl());
		param.setGender(model.getGender());

		new AsyncTaskWithProgressT<SwitchClass>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected SwitchClass doInBackground(Void... arg0) {
				return HttpCommand.genericMethod(BabyListActivity.this, param,
						"https://api.kidservice.example/kid4/relatives/setDefaultChildFamily", SwitchClass.class);
			}

			@Override
			protected void onPostExecute(SwitchClass result) {
				super.onPostExecute(result);
				if (isFinishing()) {
					return;
				}
				if (null != result && result.isSuc() && null != result.getData()) {
					// If isResult is false, nothing is stored but the screen still closes. If it
					// is true but no child family comes back, the method returns early and the
					// screen stays open.
					if (result.getData().isResult()) {
						UserInfo modelFamily = result.getData().getChildFamily();
						if(modelFamily == null)
							return;
						CurrentClass.ClassInfo modelClass = modelFamily.getChildClass();
						fillBabyData(modelFamily, modelClass);
					}

					finish();
				}
			}

		}.setContext(this).setCancelable(false).executeImmediately();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the add-baby guide reloads the list; any other result
		// leaves it as it is.
		if(resultCode == Activity.RESULT_OK) {
			loadData();
		}
	}

	/***
	 * 此方法中类成员的引用可以统一，比如UserInfo可以抽出一个对象来使用
	 * @param modelFamily
	 * @param modelClass
	 */
	public static void fillBabyData(UserInfo modelFamily ,CurrentClass.ClassInfo modelClass) {
		// Copies child then class data into the shared UserInfo before saving, so the saved
		// profile has both. It then updates the push nickname and posts message 3604. modelFamily
		// must not be null, because saveUserSingleton reads it directly.
		saveUserSingleton(modelFamily);
		saveCurrentClass(modelClass);
		UserSingleton.saveUserInfo();
		MainApp.getInstance().updateAPNSNickName();
		BaseEventMsg msgModel = new BaseEventMsg();
		msgModel.setMsgId(3604);
		EventBus.getDefault().post(msgModel);
	}
	public static void saveCurrentClass(CurrentClass.ClassInfo model) {
		// A null class resets every class field to 0 or null, so a child without a class does not
		// keep the previous child's class, platform and semester dates.
		if(model!=null){
			UserSingleton.getInstance().setChildIdPlatformCurrent(model.childIdPlatform);
			UserSingleton.getInstance().setClassId(model.classId);
			UserSingleton.getInstance().setClassName(model.className);
			UserSingleton.getInstance().setSemesterDateStart(model.semesterDateStart);
			UserSingleton.getInstance().setSemesterDateEnd(model.semesterDateEnd);
			UserSingleton.getInstance().setPlatformId(model.platformId);
			UserSingleton.getInstance().setPlatformName(model.platformName);
			UserSingleton.getInstance().setStatus(model.status);
		}
		else {
			UserSingleton.getInstance().setChildIdPlatformCurrent(0);
			UserSingleton.getInstance().setClassId(0);
			UserSingleton.getInstance().setClassName(null);
			UserSingleton.getInstance().setSemesterDateStart(0);
			UserSingleton.getInstance().setSemesterDateEnd(0);
			UserSingleton.getInstance().setPlatformId(0);
			UserSingleton.getInstance().setPlatformName(null);
			UserSingleton.getInstance().setStatus(0);

		}
	}
	public static void saveUserSingleton(UserInfo modelFamily) {
		// Writes nine child fields onto the existing singleton instance but does not save it;
		// fillBabyData calls saveUserInfo afterwards.
		UserInfo u=UserSingleton.getInstance();
		u.setChildFamilyRelationsRole(modelFamily.getChildFamilyRelationsRole());
		u.setChildIdFamilyCurrent(modelFamily.getChildIdFamilyCurrent());
		u.setChildBirthday(modelFamily.getChildBirthday());
		u.setChildPortraitUrlFamilyCurrent(modelFamily.getChildPortraitUrlFamilyCurrent());
		u.setFollows(modelFamily.getFollows());
		u.setInvitations(modelFamily.getInvitations());
		u.setChildNameFamilyCurrent(modelFamily.getChildNameFamilyCurrent());
		u.setChildFamilyRelationsName(modelFamily.getChildFamilyRelationsName());
		u.setPlatUser(modelFamily.isPlatUser());
	}

}
