/*
 * Shows every photo or every video of one album in a pull-to-refresh grid, with an upload-queue
 * badge. The album comes from the "model" extra and the media kind from "mediaType". loadData
 * picks the video or photo loader; each fetches the whole album in one request, turns every
 * BabyPhoto into a MediaPlayEntity and replaces the adapter's list. Reloads happen on create, on
 * pull-down and on event 3619. Event 3620 and the upload service's task list keep the badge count
 * current, and tapping the badge opens UploadQueueActivity.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.MyGridViewAdapter;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.growth.entity.AlbumVideoDetailRqt;
import com.sm.kid.mybaby.module.growth.entity.BabyAlbum;
import com.sm.kid.mybaby.module.growth.entity.BabyAlbumDetailRsp;
import com.sm.kid.mybaby.module.growth.entity.BabyPhoto;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.queue.ui.UploadQueueActivity;

public class BabyAlbumDetailActivity extends BaseActivity implements View.OnClickListener{
	private MyGridViewAdapter mAdapter;
	private PullToRefreshGridView gdView;
	private BabyAlbum objAlbum;
	private String mMediaType;

	private TextView txtQueue;
	private View ryQueue; //队列
		
	@Override
	protected void onResume() {
		super.onResume();
		UploadDataService.getInstance();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UploadDataService.getInstance();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_baby_album_detail);
		super.onCreate(savedInstanceState);
		showAnimLoading();
		// loadData and the badge code below read mMediaType, objAlbum, ryQueue and txtQueue, which
		// initView sets, so these steps must run after view setup.
		loadData();
		
		// The badge is shown only when the service exists and has queued tasks; with zero tasks it
		// keeps whatever visibility the layout gives it.
		if(UploadDataService.getInstance() !=null ){
			int qSize = UploadDataService.queryWorkTaskData().size();
			if(qSize > 0){
				ryQueue.setVisibility(View.VISIBLE);
				txtQueue.setText(String.valueOf(qSize));
			}			
		}
	}
	
	@Override
	public void initView() {
		super.initView();
		mMediaType = getIntent().getStringExtra("mediaType");
		back.setVisibility(View.VISIBLE);
		// An extra of "V" gives the video title; any other non-null value gives the photo title.
		if(mMediaType.equals("V")){
			title.setText("视频");
		}else{
			title.setText("照片");
		}
		
		txtQueue = (TextView) findViewById(R.id.txtQueue);
		ryQueue = (View) findViewById(R.id.ryQueue);

		// Rebuilds the badge's layout params to make it square. Width is copied from the layout's
		// height (a height of 40 px gives 40x40), the 10 dp right margin is converted to pixels,
		// and the badge is centred vertically and pinned to the right.
		RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, DensityUtil.dip2px(10), 0);
		params.height = ryQueue.getLayoutParams().height;
		params.width = ryQueue.getLayoutParams().height;
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ryQueue.setLayoutParams(params);
		
		objAlbum = (BabyAlbum) getIntent().getSerializableExtra("model");
		
		gdView = (PullToRefreshGridView) findViewById(R.id.gdView);
		mAdapter = new MyGridViewAdapter(BabyAlbumDetailActivity.this,gdView.getRefreshableView());
		gdView.getRefreshableView().setAdapter(mAdapter);
		// Pulling down reruns loadData, which replaces the grid contents rather than appending to
		// them.
		gdView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				loadData();
			}
		});
	}
	
	@Override
	public void onEventMainThread(BaseEventMsg msg) {
		super.onEventMainThread(msg);
		switch (msg.getMsgId()) {
		case 3619:
			loadData();
			break;
		case 3620:
			// The cast assumes every 3620 event is a FileUploadEventMsg; a count of zero or less
			// hides the badge.
			FileUploadEventMsg msgModel = (FileUploadEventMsg) msg;
			if (msgModel.getTaskCount() > 0) {
				ryQueue.setVisibility(View.VISIBLE);
				txtQueue.setText(String.valueOf(msgModel.getTaskCount()));
			} else {
				ryQueue.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	// 加载数据
	private void loadData() {
		// Putting the constant first sends a null mediaType down the photo path instead of
		// throwing.
		if ("V".equals(mMediaType)) {
			loadAllVideo();
		} else {
			loadAllPhoto();
		}
	}
	
	// 加载视频
	private void loadAllVideo() {
		final AlbumVideoDetailRqt param = new AlbumVideoDetailRqt();
		param.setAlbumId(objAlbum.getAlbumId());
		param.setMediaType(mMediaType);
		param.setPage(0);
		// Page 0 with a page size of 10 * 1024 = 10240 asks for up to 10240 items in one request.
		// There is no paging, so the grid shows only what this single page returns.
		param.setPageSize(10 * 1024);
		
		new AsyncTaskWithProgressT<BabyAlbumDetailRsp>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected BabyAlbumDetailRsp doInBackground(Void... params) {
				// Same endpoint as the photo loader; only the mediaType in the request tells the
				// two apart.
				return HttpCommand.genericMethod(BabyAlbumDetailActivity.this, param,"https://appservice.example/kid4/school/baby/getAlbumPhotoList",BabyAlbumDetailRsp.class);
			}

			@Override
			protected void onPostExecute(BabyAlbumDetailRsp result) {
				super.onPostExecute(result);
				if(isFinishing()) return;//Activity已经结束，就不在执行后面的操作了
				
				// The refresh is completed before the result check, so the pull spinner stops on
				// failure as well as on success.
				gdView.onRefreshComplete();

				if (result != null && result.isSuc()) {
					// Old items are cleared only on a successful reply. On failure the previous
					// grid stays and only the failure message appears.
					mAdapter.getMediaData().clear();
					if (result.getData() != null && result.getData().size() > 0) {
						for (BabyPhoto e : result.getData()) {
							MediaPlayEntity objMedia = new MediaPlayEntity();
							objMedia.setAlbumId(e.getAlbumId());
							objMedia.setPhoto(false);
							objMedia.setThumbURL(e.getMediaThumbailUrl());
							objMedia.setImageURL(e.getMediaOriginalUrl());
							// Image and video URL both take the original link; setPhoto(false) is
							// what marks these entries as videos.
							objMedia.setVideoURL(e.getMediaOriginalUrl());
							objMedia.setDelete(false);

							mAdapter.getMediaData().add(objMedia);
						}
						dismissAnimStatus();
					}else{
						// An empty album still reaches notifyDataSetChanged below, so the cleared
						// grid is redrawn empty behind the message.
						showAnimFailure("该相册还没有上传照片");
					}
					mAdapter.notifyDataSetChanged();
				} else {
					showAnimFailure("当前网络状态不佳");
				}
			}
		}.setContext(BabyAlbumDetailActivity.this).executeImmediately();
	}

	// 加载照片
	private void loadAllPhoto() {
		final AlbumVideoDetailRqt param = new AlbumVideoDetailRqt();
		param.setPage(0);
		param.setPageSize(10 * 1024);
		param.setAlbumId(objAlbum.getAlbumId());
		param.setMediaType(mMediaType);
		
		new AsyncTaskWithProgressT<BabyAlbumDetailRsp>() {
			@Override
			protected BabyAlbumDetailRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(BabyAlbumDetailActivity.this, param,"https://appservice.example/kid4/school/baby/getAlbumPhotoList",BabyAlbumDetailRsp.class);
			}

			@Override
			protected void onPostExecute(BabyAlbumDetailRsp result) {
				super.onPostExecute(result);
				// If the screen is closing when the reply arrives, the grid and animations are
				// left untouched.
				if(isFinishing()) return;

				gdView.onRefreshComplete();
				if (result != null && result.isSuc()) {
					mAdapter.getMediaData().clear();
					if (result.getData() != null && result.getData().size() > 0) {
						for (BabyPhoto e : result.getData()) {
							MediaPlayEntity objMedia = new MediaPlayEntity();
							objMedia.setAlbumId(e.getAlbumId());
							// Same conversion as the video loader, except that each entity is
							// marked as a photo.
							objMedia.setPhoto(true);
							objMedia.setThumbURL(e.getMediaThumbailUrl());
							objMedia.setImageURL(e.getMediaOriginalUrl());
							objMedia.setVideoURL(e.getMediaOriginalUrl());
							objMedia.setDelete(false);
							mAdapter.getMediaData().add(objMedia);
						}
						dismissAnimStatus();
					}else{
						showAnimFailure("该相册还没有上传照片");
					}
					mAdapter.notifyDataSetChanged();
				} else {
					showAnimFailure("当前网络状态不佳");
				}
			}
		}.setContext(null).executeImmediately();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.ryQueue://查看队列
			startActivity(UploadQueueActivity.class);
			break;
		}
	}
}
