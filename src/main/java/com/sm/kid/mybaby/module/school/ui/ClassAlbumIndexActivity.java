/*
 * Lists the albums of the current child's class, or of a past class when a history-class entry
 * comes in the intent, in a grid with pull-to-refresh. initView reads that entry and sets up the
 * adapter; onCreate then starts the first load with the loading animation. loadData sends platform
 * and child ids to the current-class endpoint, or only the child id to the history endpoint.
 * Tapping an album opens ClassAlbumDetailActivity and passes both the album and the same history
 * entry, so the detail screen queries the matching endpoint family.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.adapter.ClassAlbumListAdapter;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumListRqt;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumListRsp;
import com.sm.kid.mybaby.module.school.entity.HistoryClass;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassAlbumIndexActivity extends BaseActivity
		implements AdapterView.OnItemClickListener{

	private ClassAlbumListAdapter mAdapter;

	/**
	 * Null for the current class; when set, it switches loadData to the history endpoint and hides
	 * the right button.
	 */
	private HistoryClass hsModel;

	private SwipeToLoadLayout swipeToLoadLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_album_list);
		super.onCreate(savedInstanceState);
		loadData(true);
	}

	@Override
	public void initView() {
		super.initView();

		hsModel = (HistoryClass) getIntent().getSerializableExtra("hsModel");
		back.setVisibility(View.VISIBLE);
		title.setText("班级相册");
		if (hsModel != null) {
			right_btn.setVisibility(View.GONE);
		}

		mAdapter = new ClassAlbumListAdapter(this, 0, 0, new ArrayList<>());

		GridView gridView = (GridView) findViewById(R.id.swipe_target);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(false);
			}
		});
	}

	private void loadData(boolean isNeedAnim) {
		ClassAlbumListRqt param = new ClassAlbumListRqt();
		final String apiURL;
		if (hsModel == null) {
			param.setPlatformId(UserSingleton.getInstance().getPlatformId());
			param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
			apiURL = "https://appservice.schoolapp.example/kid4/school/class/getAlbumList";
		} else {
			param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
			apiURL = "https://appservice.schoolapp.example/kid4/school/class/history/albumList";
		}
		// The full animation is shown only on the first load; refreshes use the pull-to-refresh
		// indicator alone.
		if (isNeedAnim) {
			showAnimLoading();
		}
		new AsyncTaskWithProgressT<ClassAlbumListRsp>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected ClassAlbumListRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(ClassAlbumIndexActivity.this, param, apiURL, ClassAlbumListRsp.class);
			}

			@Override
			protected void onPostExecute(ClassAlbumListRsp result) {
				super.onPostExecute(result);
				if (!isFinishing()) {
					swipeToLoadLayout.setRefreshing(false);
					dismissAnimStatus();
					if (result != null && result.isSuc()) {
						// The adapter is cleared only on success, so a failed refresh leaves the
						// previous albums visible.
						mAdapter.clear();
						if (result.getData() != null) {
							mAdapter.addAll(result.getData());
						}
						if (mAdapter.getCount() == 0) {
							showAnimFailure("暂无数据");
						}
					}
					// A null result means the request failed; the network message appears only
					// when no albums are already shown.
					if (result == null) {
						if (mAdapter.getData().size() == 0) {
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

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(this, ClassAlbumDetailActivity.class);
		// The row id is used as the index into the adapter's list to pick the album passed on.
		intent.putExtra("model", (Serializable) mAdapter.getData().get((int)id));
		// The history entry, null for the current class, is passed on so the detail screen picks
		// the same data source.
		intent.putExtra("hsModel", hsModel);
		startActivity(intent);
	}
}
