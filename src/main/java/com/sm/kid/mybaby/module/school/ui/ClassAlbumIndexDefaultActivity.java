/*
 * Shows a class album of photos and videos grouped into one section per day, either from media
 * handed in through the intent or fetched from the server one month at a time. In fetched mode,
 * loadData requests 40 items per page for the month between mCalendarStart and mCalendarEnd, and
 * its result handler merges each page into the adapter's day groups. Pull-to-refresh moves the
 * month window one month forward. Load-more keeps paging, and once isReplaceMouth marks the month
 * as exhausted it steps the window one month back instead. The month picker behind secondView
 * jumps straight to a chosen month.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.view.BirthdayPickDialog;
import com.sm.kid.mybaby.common.view.SelectBirthdayDao;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.school.adapter.ClassAlbumListDefaultAdapter;
import com.sm.kid.mybaby.module.school.entity.AlbumData;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumListDefaultRsp;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumListRqt;
import com.sm.kid.mybaby.module.school.entity.HistoryClass;
import com.sm.kid.mybaby.module.school.entity.Photo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Item clicks are routed here because the list registers this activity as its listener, while
 * button clicks arrive through onClick.
 */
public class ClassAlbumIndexDefaultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * History class passed in the intent; when non-null, loadData uses the history album endpoint
	 * instead of the dated class album request.
	 */
	private HistoryClass hsModel;
	private ClassAlbumListDefaultAdapter mAdapter;
	private long classId;
	/**
	 * Set when the current month has no more pages (an empty page or fewer than 40 items); the
	 * next load-more then clears the list and moves the window to the previous month.
	 */
	private boolean isReplaceMouth;
	/**
	 * Index of the next page to request; reset to 0 for a fresh load and advanced only after a
	 * successful response.
	 */
	private int mPage = 0;
	private BirthdayPickDialog picker;
	private TextView txtCurDay;
	private Calendar mCalendarStart, mCalendarEnd;
	private SwipeToLoadLayout swipeToLoadLayout;
	private ArrayList<MediaPlayEntity> mediaData = new ArrayList<MediaPlayEntity>();
	/**
	 * Nonzero means a fixed-display mode: the month selector is hidden and refresh and load-more
	 * are disabled.
	 */
	private long createdTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_album_list_default);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();

		hsModel = (HistoryClass) getIntent().getSerializableExtra("hsModel");

		classId = UserSingleton.getInstance().getClassId();
		txtCurDay = (TextView) findViewById(R.id.txtCurDay);

		// May be null when the caller passes no media; that case falls through to a server load.
		mediaData = (ArrayList<MediaPlayEntity>) getIntent()
				.getSerializableExtra("mediaData");

		createdTime = getIntent().getLongExtra("createdTime", 0);

		{
			back.setVisibility(View.VISIBLE);
			title.setText("相册");
		}

		mAdapter = new ClassAlbumListDefaultAdapter(this, 0, 0,
				new ArrayList<AlbumData>());

		ListView listView = (ListView) findViewById(R.id.swipe_target);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		if (createdTime != 0) {
			// In fixed-display mode the calendars stay unset, because no month navigation is
			// offered.
			findViewById(R.id.secondView).setVisibility(View.GONE);
		} else {
			// 开始时间
			mCalendarStart = Calendar.getInstance();
			mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
			mCalendarStart.set(Calendar.MINUTE, 0);
			mCalendarStart.set(Calendar.SECOND, 0);
			mCalendarStart.set(Calendar.MILLISECOND, 0);
			// The start becomes midnight on the first day of the current month.
			mCalendarStart.set(Calendar.DAY_OF_MONTH,
					mCalendarStart.getActualMinimum(Calendar.DAY_OF_MONTH));
			// 结束时间
			mCalendarEnd = Calendar.getInstance();
			mCalendarEnd.set(Calendar.HOUR_OF_DAY, 0);
			mCalendarEnd.set(Calendar.MINUTE, 0);
			mCalendarEnd.set(Calendar.SECOND, 0);
			mCalendarEnd.set(Calendar.MILLISECOND, 0);
			// The end becomes midnight at the start of the current month's last day, e.g. midnight
			// on the 30th for a 30-day month.
			mCalendarEnd.set(Calendar.DAY_OF_MONTH,
					mCalendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH));

			txtCurDay.setText(TimeUtil.dealTime17(mCalendarStart.getTime()));
		}

		if (mediaData != null && mediaData.size() > 0) { // 传入的媒体数据直接显示

			ArrayList<Photo> photos = new ArrayList<Photo>();
			ArrayList<Photo> photosFinal = new ArrayList<Photo>();
			AlbumData dataAlbum = new AlbumData();
			for (MediaPlayEntity obj : mediaData) {
				Photo photo = new Photo();
				photo.setPhotoUrl(obj.getImageURL());
				if (obj.isPhoto()) {
					photo.setMediaType("P");
				} else {
					photo.setMediaType("V");
					photo.setVideoUrl(obj.getVideoURL());
				}
				photos.add(photo);
			}

			photosFinal = photos;

			dataAlbum.setListPhoto(photosFinal);
			// All passed-in items form a single section titled with the day of createdTime.
			dataAlbum.setTitle(TimeUtil.dealTime20(new Date(TimeUtil
					.getTimestampWithoutHMS(createdTime))));
			mAdapter.clear();
			mAdapter.getData().add(dataAlbum);
			mAdapter.notifyDataSetChanged();

		} else {

			loadData(true);

		}

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

		// Passed-in data is static, so swipe gestures are turned off and any loading indicator is
		// dismissed at once.
		if (createdTime != 0) {
			swipeToLoadLayout.setRefreshEnabled(false);
			swipeToLoadLayout.setLoadMoreEnabled(false);
			dismissAnimStatus();
		} else {
			swipeToLoadLayout.setRefreshEnabled(true);
			swipeToLoadLayout.setLoadMoreEnabled(true);
		}

		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				isReplaceMouth = false;
				mPage = 0;

				mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
				mCalendarStart.set(Calendar.MINUTE, 0);
				mCalendarStart.set(Calendar.SECOND, 0);
				// Both calendars move one month forward. The end's day is re-maximised afterwards,
				// so a Jan 31 end becomes Feb 28 or 29 rather than rolling into March.
				mCalendarStart.add(Calendar.MONTH, 1);
				mCalendarStart.set(Calendar.MILLISECOND, 0);
				mCalendarStart.set(Calendar.DAY_OF_MONTH,
						mCalendarStart.getActualMinimum(Calendar.DAY_OF_MONTH));

				mCalendarEnd.set(Calendar.HOUR_OF_DAY, 0);
				mCalendarEnd.set(Calendar.MINUTE, 0);
				mCalendarEnd.set(Calendar.SECOND, 0);
				mCalendarEnd.add(Calendar.MONTH, 1);
				mCalendarEnd.set(Calendar.MILLISECOND, 0);
				mCalendarEnd.set(Calendar.DAY_OF_MONTH,
						mCalendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH));

				txtCurDay.setText(TimeUtil.dealTime17(mCalendarStart.getTime()));

				loadData(true);

			}
		});

		swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// A fresh previous month is started only when the current month is exhausted or
				// nothing is shown; otherwise the next page of the same month is appended.
				if (isReplaceMouth || mAdapter.getData().size() == 0) {
					// Clearing here means the previous month replaces the list rather than being
					// appended below the current month.
					mAdapter.getData().clear();
					mAdapter.notifyDataSetChanged();
					mPage = 0;
					isReplaceMouth = false;

					mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
					mCalendarStart.set(Calendar.MINUTE, 0);
					mCalendarStart.set(Calendar.SECOND, 0);
					// Moving back works like refresh in reverse, e.g. start Mar 1 becomes Feb 1,
					// and end Mar 31 clamps to Feb 28 and is then set to that month's maximum day.
					mCalendarStart.add(Calendar.MONTH, -1);
					mCalendarStart.set(Calendar.MILLISECOND, 0);
					mCalendarStart
							.set(Calendar.DAY_OF_MONTH, mCalendarStart
									.getActualMinimum(Calendar.DAY_OF_MONTH));

					mCalendarEnd.set(Calendar.HOUR_OF_DAY, 0);
					mCalendarEnd.set(Calendar.MINUTE, 0);
					mCalendarEnd.set(Calendar.SECOND, 0);
					mCalendarEnd.add(Calendar.MONTH, -1);
					mCalendarEnd.set(Calendar.MILLISECOND, 0);
					mCalendarEnd.set(Calendar.DAY_OF_MONTH, mCalendarEnd
							.getActualMaximum(Calendar.DAY_OF_MONTH));

					txtCurDay.setText(TimeUtil.dealTime17(mCalendarStart.getTime()));
				}

				loadData(false);
			}
		});

	}

	private void loadData(final boolean isNeedAnim) {

		final ClassAlbumListRqt param = new ClassAlbumListRqt();
		final String URL;
		if (isNeedAnim) {
			// A fresh load resets paging and the month flag. The list itself is cleared only once
			// a successful response arrives, so a failed reload keeps what was shown.
			isReplaceMouth = false;
			showAnimLoading();
			mPage = 0;
		}

		if (hsModel == null) { // 班级相册

			param.setPlatformId(UserSingleton.getInstance().getPlatformId());
			param.setChildIdPlatform(UserSingleton.getInstance()
					.getChildIdPlatformCurrent());

			// Falls back to the user singleton's class id when the field is 0.
			if (classId != 0) {
				param.setClassId(classId);
			} else {
				param.setClassId(UserSingleton.getInstance().getClassId());
			}

			param.setDateStart(mCalendarStart.getTimeInMillis());
			param.setDateEnd(mCalendarEnd.getTimeInMillis());

			param.setPage(mPage);
			// The 40 here must match the threshold checked after the response, which decides
			// whether the month is exhausted.
			param.setPageSize(40);

			URL = "https://appservice.example/kid4/school/class/getPhotoList";

		} else { // 历史班级相册

			param.setChildIdPlatform(UserSingleton.getInstance()
					.getChildIdPlatformCurrent());

			// The history request carries only the child id, with no dates or paging.
			URL = "https://appservice.example/kid4/school/class/history/albumList";

		}

		new AsyncTaskWithProgressT<ClassAlbumListDefaultRsp>() {

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				setMessageText("数据加载中，请等待...");

			}

			@Override
			protected ClassAlbumListDefaultRsp doInBackground(Void... params) {

				return HttpCommand.genericMethod(
						ClassAlbumIndexDefaultActivity.this, param, URL,
						ClassAlbumListDefaultRsp.class);

			}

			@Override
			protected void onPostExecute(ClassAlbumListDefaultRsp result) {
				super.onPostExecute(result);

				// Skips all view updates once the activity is closing.
				if (isFinishing()) {
					return;
				}

				// Stops both swipe indicators, whichever gesture started the load.
				swipeToLoadLayout.setRefreshing(false);
				swipeToLoadLayout.setLoadingMore(false);

				if (result != null && result.isSuc()) {

					if (isNeedAnim) {
						mPage = 0;
						mAdapter.getData().clear();
						mAdapter.notifyDataSetChanged();
					}

					// The page index advances only on success, so a failed page is requested again
					// with the same index.
					mPage++;

					dismissAnimStatus();

					if (result != null && result.getData() != null
							&& result.getData().size() > 0) {

						// Re-enables load-more in case an earlier failure turned it off.
						swipeToLoadLayout.setLoadMoreEnabled(true);

						List<ClassAlbumListDefaultRsp.DataBean> dataList = result.getData();
						ArrayList<Photo> photos = new ArrayList<Photo>();

						// 将数据转换为Photo
						for (int i = 0; i < dataList.size(); i++) {
							Photo photo = new Photo();
							ClassAlbumListDefaultRsp.DataBean data = dataList.get(i);
							photo.setCreatedTime(data.getCreatedTime());
							photo.setPhotoUrl(data.getPhotoUrl());
							photo.setVideoUrl(data.getVideoUrl());
							photo.setClassId(data.getClassId());
							photo.setClassName(data.getClassName());
							photo.setMediaType(data.getMediaType());
							photo.setPhotoId(data.getPhotoId());
							photos.add(photo);
						}

						long lastDayTime = 0;
						ArrayList<Photo> photosFinal = new ArrayList<Photo>();
						ArrayList<AlbumData> albumDatas = new ArrayList<AlbumData>();
						AlbumData dataAlbum = new AlbumData();
						boolean useLastPageDataAlum = false;

						// When sections are already shown, the day of the last photo in the last
						// section is remembered, so photos from the same day continue that section
						// instead of starting a duplicate heading.
						if (mAdapter.getData().size() > 0) {
							AlbumData dataAlbumLast = mAdapter
									.getData()
									.get(mAdapter.getData().size() - 1);
							lastDayTime = TimeUtil
									.getTimestampWithoutHMS(dataAlbumLast
											.getListPhoto()
											.get(dataAlbumLast.getListPhoto()
													.size() - 1).getCreatedTime());

							useLastPageDataAlum = true;
						}

						// 按天分组
						for (int i = 0; i < photos.size(); i++) {

							long currentDayTime = TimeUtil
									.getTimestampWithoutHMS(photos.get(i)
											.getCreatedTime());

							// Leading photos that share the previous page's last day are appended
							// to the existing adapter section. The first photo on another day ends
							// this merging for the rest of the page.
							if (useLastPageDataAlum
									&& currentDayTime == lastDayTime) { // 当前页的第一条和上一页的最后一条
								mAdapter.getData()
										.get(mAdapter.getData().size() - 1)
										.getListPhoto().add(photos.get(i));
							} else {

								useLastPageDataAlum = false;

								// With nothing shown yet, the first photo's day titles the first
								// section.
								if (lastDayTime == 0) { // 省去组装第一个标题日期
									lastDayTime = TimeUtil
											.getTimestampWithoutHMS(photos.get(
													i).getCreatedTime());
									dataAlbum
											.setTitle(TimeUtil
													.dealTime20(new Date(
															lastDayTime)));
								}

								// A day change flushes the section built so far if it holds
								// photos, then starts a new section. Example with an empty list
								// and days D1, D1, D2: the first two photos form section D1, and
								// the third opens section D2, which is flushed because it is the
								// last item.
								if (lastDayTime != currentDayTime) {

									if (photosFinal != null
											&& photosFinal.size() > 0) {
										dataAlbum.setListPhoto(photosFinal);
										albumDatas.add(dataAlbum);
									}

									dataAlbum = new AlbumData();
									photosFinal = new ArrayList<Photo>();

									dataAlbum
											.setTitle(TimeUtil
													.dealTime20(new Date(
															currentDayTime)));
									photosFinal.add(photos.get(i));

									// The final photo always flushes its open section, since no
									// later day change would add it.
									if (i == photos.size() - 1) {
										if (photosFinal != null
												&& photosFinal.size() > 0) {
											dataAlbum
													.setListPhoto(photosFinal);
											albumDatas.add(dataAlbum);
										}
									}

								} else {

									photosFinal.add(photos.get(i));

									if (i == photos.size() - 1) {
										if (photosFinal != null
												&& photosFinal.size() > 0) {
											dataAlbum
													.setListPhoto(photosFinal);
											albumDatas.add(dataAlbum);
										}
									}

								}

							}

							// Each photo's day becomes the reference for the next comparison.
							lastDayTime = TimeUtil.getTimestampWithoutHMS(photos
									.get(i).getCreatedTime());

						}


						// Adds only the new sections; photos merged into the last existing section
						// were already appended in place.
						mAdapter.getData().addAll(albumDatas);
						mAdapter.notifyDataSetChanged();

						if (result != null && result.getData() != null
								&& result.getData().size() < 40) {
							isReplaceMouth = true;
						}

					} else {
						isReplaceMouth = true;
					}

					if (mAdapter.getCount() == 0) {
						showAnimFailure("暂无数据");
					}

					if (result == null && mAdapter.getData().size() == 0) {
						showAnimFailure("当前网络状态不佳");
					}

				} else {

					// On a failed or unsuccessful response, load-more is disabled; the existing
					// list stays visible if it holds anything.
					swipeToLoadLayout.setLoadMoreEnabled(false);

					if (mAdapter.getData().size() == 0) {
						showAnimFailure("当前网络状态不佳");
					} else {
						dismissAnimStatus();
					}

				}

			}

		}.setContext(null).executeImmediately();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.secondView:

			// The picker is seeded with the label's current text.
			picker = new BirthdayPickDialog(
					ClassAlbumIndexDefaultActivity.this, txtCurDay.getText()
							.toString());

			picker.dateTimePicKDialog(txtCurDay, new SelectBirthdayDao() {

				@Override
				public void getBirthday(String birthday, int month, int day,
										int year) {

					// 开始时间 mCalendarStart
					mPage = 0;
					mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
					mCalendarStart.set(Calendar.MINUTE, 0);
					mCalendarStart.set(Calendar.SECOND, 0);
					// The picker reports a 1-based month, while Calendar.MONTH is 0-based, hence
					// month - 1.
					mCalendarStart.set(Calendar.MONTH, month - 1);
					mCalendarStart.set(Calendar.YEAR, year);
					mCalendarStart.set(Calendar.MILLISECOND, 0);
					mCalendarStart
							.set(Calendar.DAY_OF_MONTH, mCalendarStart
									.getActualMinimum(Calendar.DAY_OF_MONTH));

					// 结束时间 mCalendarEnd
					mCalendarEnd = Calendar.getInstance();
					// The day is set to 1 before the month changes so that a current day beyond
					// the chosen month's length cannot roll over. For example, on the 31st,
					// choosing a 30-day month would otherwise spill into the following month.
					mCalendarEnd.set(Calendar.DAY_OF_MONTH, 1);
					mCalendarEnd.set(Calendar.HOUR_OF_DAY, 0);
					mCalendarEnd.set(Calendar.MINUTE, 0);
					mCalendarEnd.set(Calendar.SECOND, 0);
					mCalendarEnd.set(Calendar.MONTH, month - 1);
					mCalendarEnd.set(Calendar.YEAR, year);
					mCalendarEnd.set(Calendar.MILLISECOND, 0);
					mCalendarEnd.set(Calendar.DAY_OF_MONTH, mCalendarEnd
							.getActualMaximum(Calendar.DAY_OF_MONTH));

					// A fresh load replaces the list with the chosen month's first page.
					loadData(true);
				}
			});

			break;

		case R.id.back:
			finish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

}
