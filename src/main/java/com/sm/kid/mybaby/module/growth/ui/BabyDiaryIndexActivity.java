/*
 * Shows the growth diary entries of the current child for one period and lets the user page
 * through them, share one or delete one. The period comes from the GrowthManual passed in the
 * intent, and its start and end times bound each request. Pull-down resets to the first page and
 * pull-up asks for the next, both through loadData. The shared page counter and the adapter's own
 * list carry state between requests. The empty view switches between loading, empty, failed and
 * success to match what the list holds.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.OptShareRsp;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.util.ShareInfoUtil;
import com.sm.kid.mybaby.common.view.ClassCircleReplyView;
import com.sm.kid.mybaby.common.view.EmptyView;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.adapter.GrowthIndexAdapter;
import com.sm.kid.mybaby.module.growth.entity.GrowthManual;
import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.growth.entity.StoryDeleteRqt;
import com.sm.kid.mybaby.module.growth.entity.StoryRqt;
import com.sm.kid.mybaby.module.growth.entity.StoryRsp;
import com.sm.kid.mybaby.module.home.entity.MsgBabyStoryComment;
import com.sm.kid.mybaby.module.home.entity.StoryIdRqt;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BabyDiaryIndexActivity extends BaseActivity  implements
		PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener, ClassCircleReplyView.onReplyEditListener, GrowthIndexAdapter.Callbacks {
	private GrowthManual model;
	private ClassCircleReplyView mViewReply;// 留言框
	private GrowthIndexAdapter mAdapter;
	private PullToRefreshListView ptrView;
	private EmptyView mEmptyView;
	/**
	 * Zero-based index of the last requested page of 10 stories. Pull-down sets it to 0 and
	 * pull-up adds one; a failed or skipped load steps it back so the same page is asked for
	 * again.
	 */
	private int page = 0;
	/**
	 * Static, so every instance shares it: the time in milliseconds of the last tap on the top
	 * bar, used to detect a double tap.
	 */
	private static long firstTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and mEmptyView is used right after that call,
		// so the views that initView looks up must already be in place when super.onCreate
		// returns.
		setContentView(R.layout.activity_baby_diary_index);
		super.onCreate(savedInstanceState);

		mEmptyView.loading();
		loadData();
	}

	@Override
	public void initView() {
		super.initView();

		// The intent must carry a "model" extra, because its period name sets the title here and
		// its start and end times bound every request. Without it these calls would throw.
		model = (GrowthManual) getIntent().getSerializableExtra("model");

		back.setVisibility(View.VISIBLE);
		title.setText(model.getPeriodName());

		findViewById(R.id.top).setOnClickListener(this);// 滑到顶部

		mViewReply = (ClassCircleReplyView) findViewById(R.id.viewReply);
		mViewReply.setOnReplyEditListener(this);// 注册监听

		// The adapter starts with an empty list; loadData clears and fills that same list in place
		// and then notifies the adapter.
		mAdapter = new GrowthIndexAdapter(this, 0, 0, new ArrayList<Story>(),this);
		mAdapter.setHideHeader(true);
		mAdapter.setViewReply(mViewReply);

		ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
		ptrView.initStyle();
		ptrView.setOnRefreshListener(this);
		ptrView.getRefreshableView().setOnItemClickListener(this);
		ptrView.getRefreshableView().setAdapter(mAdapter);

		mEmptyView = (EmptyView) findViewById(R.id.empty_view);
		mEmptyView.bindView(ptrView);
	}

	/**
	 * Requests the page held in page for the current child and the period's time range, then
	 * merges the result into the adapter's list.
	 */
	private void loadData() {
		// With no current child (id 0) no request is sent. The refresh spinner is stopped, the
		// page increment is undone, and the empty view reflects whatever the list already holds.
		if(UserSingleton.getInstance().getChildIdFamilyCurrent()==0) {
			ptrView.onRefreshComplete();
			if (page != 0) {
				page--;
			}
			if (mAdapter.getData().size() > 0) {
				mEmptyView.success();
			} else {
				mEmptyView.empty();
			}
			return;
		}
		final StoryRqt param = new StoryRqt();
		param.setChildIdFamily(UserSingleton.getInstance()
				.getChildIdFamilyCurrent());
		param.setPage(page);
		param.setPageSize(10);
		param.setStartTime(model.getStartTime());
		param.setEndTime(model.getEndTime());

		// A full-screen loading state appears only when the view is showing empty or failed;
		// otherwise the existing rows stay visible while the request runs.
		if (mEmptyView.checkEmptyOrFailed()) {
			mEmptyView.loading();
		} else {
			mEmptyView.success();
		}

		// 请求网络开始
		final String url = "https://api.kidservice.example/kid4/school/story/getOldStoryList";
		new AsyncTaskWithProgressT<StoryRsp>() {

			@Override
			protected StoryRsp doInBackground(Void... arg0) {
				return HttpCommand.genericMethod(BabyDiaryIndexActivity.this, param, url,
						 StoryRsp.class);
			}

			@Override
			protected void onPostExecute(StoryRsp result) {
				super.onPostExecute(result);

				if (isFinishing()) {
					return;
				}

				ptrView.onRefreshComplete();
				// 请求网络结束
				if (null != result && result.isSuc()) {
					// Page 0 replaces the list and later pages append. For example, pull-down
					// clears the list and loads stories 0–9; a following pull-up with page 1 adds
					// stories 10–19.
					if (page == 0) {
						mAdapter.getData().clear();
					}
					if (null != result.getData()
							&& 0 != result.getData().size()) {
						mAdapter.getData().addAll(result.getData());
					} else {
						// An empty page after the first only shows the "reached the bottom" toast.
						// page is not stepped back here, so the next pull-up asks for the page
						// after it.
						if ((null == result.getData() || 0 == result.getData().size()) && page != 0) {
							DialogUtil.ToastMsg(BabyDiaryIndexActivity.this, "已经是最底啦~,双击标题栏可以返回顶部噢");
						}
					}
					mAdapter.notifyDataSetChanged();
					if (mAdapter.getData().size() > 0) {
						mEmptyView.success();
					} else {
						mEmptyView.setTipText("现在开始记录宝宝成长哦^_^");
						{
							mEmptyView.setEmptyImgVis(false);
							mEmptyView.empty();
						}
					}
				} else {
					// On a failed request, page 3 goes back to 2, so the next pull-up requests
					// page 3 again instead of skipping it.
					if (page != 0) {
						page--;
					}
					mEmptyView.failed();
				}
			}

		}.setContext(null).executeImmediately();
	}

	@Override
	public void onPullDownToRefresh() {
		// 下拉刷新
		page = 0;
		loadData();
	}

	@Override
	public void onPullUpToRefresh() {
		// 上拉加载更多
		page++;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
	}

	@Override
	public void onSendMsg(String msg) {

	}

	@Override
	public void onEditChange(String msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top:
				// 500毫秒内双击标题栏返回顶部
				if ((firstTime + 500) > System.currentTimeMillis()) {
					ptrView.getRefreshableView().setSelection(0);
				}

				firstTime = System.currentTimeMillis();
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	public void shareStory(final String storyId,final String imgPath) {
		final StoryIdRqt storyIdRqt = new StoryIdRqt();
		storyIdRqt.setStoryId(storyId);
		new AsyncTaskWithProgressT<OptShareRsp>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected OptShareRsp doInBackground(Void... arg0) {
				return HttpCommand.genericMethod(BabyDiaryIndexActivity.this, storyIdRqt,
						"https://api.kidservice.example/kid4/school/story/shareStory", OptShareRsp.class);
			}

			@Override
			protected void onPostExecute(OptShareRsp result) {
				super.onPostExecute(result);
				if (isFinishing()) {
					return;
				}
				if (null != result && result.isSuc()) {
					if (null != result && result.isSuc()) {
						ShareInfoUtil.shareInfo(BabyDiaryIndexActivity.this,getString(R.string.app_name),
								UserSingleton.getInstance().getChildNameFamilyCurrent()	+ "的"+ UserSingleton.getInstance().getChildFamilyRelationsName()
								+ "给你分享了一条"+UserSingleton.getInstance().getChildNameFamilyCurrent()+"的成长动态",imgPath,result.getData().getUrl());
					}
				}
			}
		}.setContext(this).executeImmediately();
	}
/*
 * 删除成长日记
 * */
	@Override
	public void onDeleteItem(final Story model) {
		// Sends a delete request for the story's id. Only after the server confirms is the story
		// removed from the adapter.
		final StoryDeleteRqt param = new StoryDeleteRqt();
		Story mModel = model;
		param.setStoryId(mModel.getStoryId());
		new AsyncTaskWithProgressT<BaseResponse>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected BaseResponse doInBackground(Void... arg0) {
				return HttpCommand.genericMethod(BabyDiaryIndexActivity.this, param,
						"https://api.kidservice.example/kid4/school/story/delStory",BaseResponse.class);
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				if (isFinishing()) {
					return;
				}
				if (null != result && result.isSuc()) {
					mAdapter.remove(model);
					// Other screens subscribed to the EventBus receive the deleted story with
					// message id 209, so they can update their own copies.
					MsgBabyStoryComment msgModel = new MsgBabyStoryComment();
					msgModel.setModel(model);
					msgModel.setMsgId(209);
					EventBus.getDefault().post(msgModel);
				}
			}
		}.setContext(this).executeImmediately();
	}
}
