/*
 * Shows the current relative's babies in a grid and makes the chosen one the default child on the
 * server. The list is loaded on open and on each pull-to-refresh; confirming sends the choice and,
 * when the server accepts it, stores the returned child and class data locally. mFinishMode comes
 * from the launching intent and controls three things: whether a back button is shown, whether the
 * system back key works, and whether the screen ends by posting an event or by starting the main
 * activity.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.adapter.BabySelectorAdapter;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.growth.entity.BabyListRqt;
import com.sm.kid.mybaby.module.growth.entity.BabyListRsp;
import com.sm.kid.mybaby.module.growth.entity.SetDefaultChildFamilyReq;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.CurrentClass;
import com.sm.kid.mybaby.module.school.entity.SwitchClass;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

public class BabySelectorActivity extends BaseActivity {
	private BabySelectorAdapter     mAdapter        ;
	private GridView			    gdView			;
	private SwipeToLoadLayout       swipeToLoadLayout;
	/**
	 * Read from the "model" intent extra in initView and null when that extra is absent; a null
	 * mode behaves like CHANGE_BABY_4_LOGIN after confirming, but still allows the back key.
	 */
	private OpFinishMode            mFinishMode     ;
	public enum OpFinishMode implements Serializable{
		CHANGE_BABY,
		CHANGE_BABY_4_LOGIN,
		CHANGE_BABY_4_RELATIVE
	}

	public BabySelectorActivity(){
		mAdapter = null ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_baby_selector) ;
		super.onCreate(savedInstanceState);
		// Depends on initView having already run initRefresh, which assigns swipeToLoadLayout;
		// loadData's onPostExecute turns the refreshing state off again.
		swipeToLoadLayout.setRefreshing(true);
	}

	@Override
	public void initView() {
		super.initView();

		mFinishMode = (OpFinishMode) getIntent().getSerializableExtra("model");
		if(mFinishMode == OpFinishMode.CHANGE_BABY){
			back.setVisibility(View.VISIBLE);
		}

		this.right_btn.setVisibility(View.VISIBLE);
		title.setText("您要查看哪个宝宝？");

		RatioImageView imgGuiderHeader = (RatioImageView) findViewById(R.id.imgGuiderHeader);
		imgGuiderHeader.setRatio(1.3632f);

		// The adapter starts with an empty list that loadData fills later; the current child id is
		// handed to it at the same time.
		mAdapter = new BabySelectorAdapter(this, 0, 0, new ArrayList<BabyInfo>(), UserSingleton.getInstance().getChildIdFamilyCurrent(), true) ;
		gdView = (GridView)findViewById(R.id.gdView) ;
		gdView.setAdapter(mAdapter);

		// This must run before onCreate calls setRefreshing, because that call needs the layout
		// reference assigned here.
		initRefresh();
	}

	private void initRefresh(){
		swipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	/**
	 * Requests the baby list for the logged-in relative's id in the background, then replaces the
	 * grid contents on the UI thread.
	 */
	private void loadData(){
		new AsyncTaskWithProgressT< BabyListRsp >(){
			@Override
			protected BabyListRsp doInBackground(Void... params) {
				BabyListRqt rqt = new BabyListRqt() ;
				rqt.setRelativesId(UserSingleton.getInstance().getRelativesId());
				return HttpCommand.genericMethod(BabySelectorActivity.this, rqt, "https://appservice.example/kid4/school/baby/getBabyList", BabyListRsp.class);
			}

			@Override
			protected void onPostExecute(BabyListRsp result) {
				super.onPostExecute(result);
				// Skips all UI work if the activity is already closing when the response arrives.
				if (!isFinishing()) {
					swipeToLoadLayout.setRefreshing(false);
					if (null != result && result.isSuc()) {

						// The column count is capped at 3. For example, 2 babies give 2 columns
						// and 5 babies give 3 columns laid out over 2 rows.
						if(result.getData().size() > 3){
							gdView.setNumColumns(3);
						}
						else{
							gdView.setNumColumns(result.getData().size());
						}

						// The old items are cleared before the new ones are added, so repeated
						// refreshes replace the list instead of duplicating entries.
						mAdapter.getData().clear();
						mAdapter.getData().addAll(result.getData());
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}.executeImmediately();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
			case R.id.btnConfirm:
				BabyInfo model = mAdapter.getSelectBaby() ;
				// With no baby selected, only a toast is shown and no request is sent.
				if(model == null){
					DialogUtil.ToastMsg(this, "请选择孩子!");
					break;
				}
				setDefaultBaby(model);
				break;
		}
	}

	/**
	 * Copies the chosen baby's id, birthday, role, images and gender into the request, then runs
	 * it as a non-cancelable progress task.
	 */
	private void setDefaultBaby(BabyInfo model){
		final SetDefaultChildFamilyReq param = new SetDefaultChildFamilyReq() ;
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
			protected SwitchClass doInBackground(Void... params) {
				return HttpCommand.genericMethod(BabySelectorActivity.this,param,"https://appservice.example/kid4/relatives/setDefaultChildFamily",SwitchClass.class);
			}

			@Override
			protected void onPostExecute(SwitchClass result) {
				super.onPostExecute(result);
				if(!isFinishing()){
					// Any failed or empty response returns quietly, so the screen stays open and
					// the user can confirm again.
					if(null == result || !result.isSuc() || result.getData() == null){
						return;
					}
					else{
						// Local user and class data are saved only when the server reports
						// success. When it does not, the code still falls through to notify the
						// caller and finish.
						if(result.getData().isResult()){
							UserInfo modelFamily = result.getData().getChildFamily() ;
							// A missing child record returns without finishing and without
							// notifying anyone.
							if(modelFamily == null){
								return ;
							}
							CurrentClass.ClassInfo modelClass = modelFamily.getChildClass() ;
							//保存UserSingleton 主数据
							BabyListActivity.saveUserSingleton(modelFamily);
							//保存当前班级数据
							BabyListActivity.saveCurrentClass(modelClass);

							//保存用户信息
							UserSingleton.saveUserInfo();

							MainApp.getInstance().updateAPNSNickName();
						}

						// In these two modes an event with id 3604 is posted for screens already
						// open; any other mode, including null, opens the main activity instead.
						if(mFinishMode == OpFinishMode.CHANGE_BABY ||
								mFinishMode == OpFinishMode.CHANGE_BABY_4_RELATIVE){
							BaseEventMsg msgModel = new BaseEventMsg() ;
							msgModel.setMsgId(3604);
							EventBus.getDefault().post(msgModel);
						}
						else{
							//启动主界面
							startActivity(MainAppActivity.class);
						}
						finish();
					}
				}
			}
		}.setContext(this)
				.setCancelable(false)
				.executeImmediately();
	}

	@Override
	public void onBackPressed() {
		// In login and relative modes the back key does nothing, so leaving the screen requires
		// confirming a baby.
		if(mFinishMode == OpFinishMode.CHANGE_BABY_4_LOGIN ||
				mFinishMode == OpFinishMode.CHANGE_BABY_4_RELATIVE){
			//业务控制不回退
		}
		else{
			super.onBackPressed();
		}
	}
}
