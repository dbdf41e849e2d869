/*
 * Shows every photo and video of one class album in a grid, reloading on pull-to-refresh. The
 * album and an optional history-class entry come from the intent in initView, and onCreate then
 * starts the first load with the loading animation. loadData picks one of two endpoints: the
 * current class, keyed by the user's class and platform and the album's date range, or a past
 * semester, keyed by that semester's dates. Each response item is turned into a MediaPlayEntity
 * for the adapter, and empty or failed results show a status message instead.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.MyGridViewAdapter;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumDetail;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumDetailRqt;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumDetailRsp;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumList;
import com.sm.kid.mybaby.module.school.entity.HistoryClass;

public class ClassAlbumDetailActivity extends BaseActivity{

	private MyGridViewAdapter mAdapter;

	/**
	 * Non-null only when opened from a past class; it selects the history endpoint and its
	 * semester date range.
	 */
	private HistoryClass hsModel;

	private ClassAlbumList objAlbum;

	private SwipeToLoadLayout swipeToLoadLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detail_photo);
		super.onCreate(savedInstanceState);
		loadData(true);
	}

	@Override
	public void initView() {
		super.initView();

		hsModel = (HistoryClass) getIntent().getSerializableExtra("hsModel");
		objAlbum = (ClassAlbumList) getIntent().getSerializableExtra("model");
		back.setVisibility(View.VISIBLE);
		title.setText(objAlbum.getAlbumName());

		GridView gridView = (GridView) findViewById(R.id.swipe_target);
		mAdapter = new MyGridViewAdapter(this, gridView);
		gridView.setAdapter(mAdapter);

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(false);
			}
		});
	}

	private void loadData(boolean isNeedAnim) {
		ClassAlbumDetailRqt param = new ClassAlbumDetailRqt();
		// The album id arrives as a string and is parsed to a long; a non-numeric id throws here
		// before any request is made.
		param.setAlbumId(Long.parseLong(objAlbum.getAlbumId()));
		final String apiURL;
		if (hsModel == null) {
			UserInfo u = UserSingleton.getInstance();
			param.setClassId(u.getClassId());
			param.setPlatformId(u.getPlatformId());
			param.setDateStart(objAlbum.getDateStart());
			param.setDateEnd(objAlbum.getDateEnd());
			apiURL = "https://appservice.schoolapp.example/kid4/school/class/getAlbumPhotoList";
		} else {
			param.setStartTime(hsModel.getSemesterDateStart());
			param.setEndTime(hsModel.getSemesterDateEnd());
			apiURL = "https://appservice.schoolapp.example/kid4/school/class/history/albumPhoto";
		}
		// Only the first load shows the full loading animation; refreshes rely on the
		// pull-to-refresh indicator.
		if (isNeedAnim) {
			showAnimLoading();
		}
		new AsyncTaskWithProgressT<ClassAlbumDetailRsp>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected ClassAlbumDetailRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(ClassAlbumDetailActivity.this, param, apiURL, ClassAlbumDetailRsp.class);
			}

			@Override
			protected void onPostExecute(ClassAlbumDetailRsp result) {
				super.onPostExecute(result);
				if (!isFinishing()) {
					swipeToLoadLayout.setRefreshing(false);
					dismissAnimStatus();
					if (result != null && result.isSuc()) {
						// The grid is rebuilt from scratch on each successful response, so removed
						// items disappear on refresh.
						mAdapter.getMediaData().clear();
						if (result.getData()!=null && result.getData().size() > 0) {
							for (ClassAlbumDetail e : result.getData()) {
								MediaPlayEntity objMedia = new MediaPlayEntity();
								objMedia.setAlbumId(e.getPhotoId());
								// Media type "P" marks a photo and any other value a video; the
								// photo URL serves as both thumbnail and full image.
								objMedia.setPhoto("P".equals(e.getMediaType()));
								objMedia.setThumbURL(e.getPhotoUrl());
								objMedia.setImageURL(e.getPhotoUrl());
								objMedia.setVideoURL(e.getVideoUrl());
								objMedia.setDelete(false);
								mAdapter.getMediaData().add(objMedia);
							}
							if (mAdapter.getCount() == 0) {
								showAnimFailure("暂无数据");
							}
						}else {
							// An empty or missing list gets its own message; a non-null failed
							// response changes neither the grid nor the message.
							showAnimFailure("该相册还没有上传照片");
						}
						mAdapter.notifyDataSetChanged();
					}
					// A null result means the request itself failed; the network message shows
					// only if nothing is already displayed, so a failed refresh keeps old photos.
					if (result == null) {
						if (mAdapter.getCount() == 0) {
							showAnimFailure("当前网络状态不佳");
						}
					}
				}
			}
		}.setContext(null).executeImmediately();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
}
