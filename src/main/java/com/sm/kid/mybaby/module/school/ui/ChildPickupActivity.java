/*
 * Shows one day's card-swipe pickup records in a list and, when the day is today, a grid of four
 * accompanying relatives that can be edited. initView reads the optional "strDate" extra once to
 * fix the day (queryTime) and the mode (isNeedSettingRelatives). Each pull-to-refresh then calls
 * loadPickupInfo and, in today mode only, loadRelatives. Both run a background request and, back
 * on the UI thread, stop the spinner and refill their adapter. Tapping a grid slot opens the
 * relatives detail screen with that slot's index, and onActivityResult writes the returned change
 * back into the same slot.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.adapter.AttendenceRelativesAdapter;
import com.sm.kid.mybaby.module.school.adapter.ChildPickupAdapter;
import com.sm.kid.mybaby.module.school.entity.AccompanyRelatives;
import com.sm.kid.mybaby.module.school.entity.AttendRelativesListRqt;
import com.sm.kid.mybaby.module.school.entity.AttendanceRelativesListRes;
import com.sm.kid.mybaby.module.school.entity.AttendenceRecordlRqt;
import com.sm.kid.mybaby.module.school.entity.AttendenceRecordlRsp;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChildPickupActivity extends BaseActivity
		implements AdapterView.OnItemClickListener{

	/**
	 * Request code for the relatives detail screen; onActivityResult acts only on results that
	 * carry it.
	 */
	private static final int ACTION_DETAIL = 1;

	private ChildPickupAdapter mAdapterPickup;

	private AttendenceRelativesAdapter mAdapterRelatives;

	private SwipeToLoadLayout swipeToLoadLayout;

	/**
	 * Local midnight of the shown day in milliseconds, sent as the start date of the record query.
	 */
	private long queryTime;

	/**
	 * True only when the intent has no "strDate" extra, meaning today; then the grid and right
	 * button stay visible and each refresh also reloads relatives.
	 */
	private boolean isNeedSettingRelatives;

	private TextView txtTimeDesc;

	@Override
	protected void onStop() {
		super.onStop();
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because initView looks up its views, including
		// swipeToLoadLayout, which the next line needs.
		setContentView(R.layout.activity_pickup);
		super.onCreate(savedInstanceState);
		// Puts the layout into its refreshing state; the loads themselves run from the refresh
		// listener set in initView.
		swipeToLoadLayout.setRefreshing(true);
	}

	@Override
	public void initView() {
		super.initView();

		back.setVisibility(View.VISIBLE);
		title.setText("接送");
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("更多");

		mAdapterPickup = new ChildPickupAdapter(this, 0, 0, new ArrayList<>());

		ListView listView = (ListView) findViewById(R.id.swipe_target);
		listView.addHeaderView(getLayoutInflater().inflate(R.layout.header_pickup, null));
		listView.setAdapter(mAdapterPickup);
		// The text view is looked up through the list because it lives in the header inflated just
		// above.
		txtTimeDesc = (TextView) listView.findViewById(R.id.txtTimeDesc);

		mAdapterRelatives = new AttendenceRelativesAdapter(this,
				0, new ArrayList<AccompanyRelatives>());

		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(mAdapterRelatives);

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadPickupInfo();
				if (isNeedSettingRelatives) {
					loadRelatives();
				}
			}
		});

		String strDate = (String) getIntent().getStringExtra("strDate");
		if (strDate == null) {
			// Today's start is formatted with dealTime3 so that it goes through the same getDate1
			// parse below as a date passed in.
			strDate = TimeUtil.dealTime3(new Date(TimeUtil.getCurTimestampWithoutHMS()));
			isNeedSettingRelatives = true;
		}

		// Clearing the time fields turns, for example, a parsed 14:30 into 00:00:00.000 of the
		// same day, so the query always starts at midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(TimeUtil.getDate1(strDate));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		queryTime = calendar.getTimeInMillis();

		// A passed-in past day is read-only: the relatives section and the right button are hidden
		// and the label names the date.
		if (!isNeedSettingRelatives) {
			txtTimeDesc.setText(TimeUtil.dealTime13(calendar.getTime()) + " 刷卡记录");
			findViewById(R.id.lySettingRelatives).setVisibility(View.GONE);
			findViewById(R.id.right_btn).setVisibility(View.GONE);
		} else {
			txtTimeDesc.setText("今日刷卡记录");
		}
	}

	/**
	 * Fills the grid with exactly four slots: the first four response entries, padded with empty
	 * AccompanyRelatives. Size 2 gives both entries plus two blanks. Size 0 gives four blanks.
	 * Size 7 gives entries 0 to 3.
	 */
	private void loadRelatives() {
		new AsyncTaskWithProgressT<AttendanceRelativesListRes>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected AttendanceRelativesListRes doInBackground(Void... params) {
				AttendRelativesListRqt param = new AttendRelativesListRqt();
				param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
				return HttpCommand.genericMethod(ChildPickupActivity.this, param,
						"https://appservice.schoolapp.example/kid4/school/duty/listAccompanyRelatives", AttendanceRelativesListRes.class);
			}

			@Override
			protected void onPostExecute(AttendanceRelativesListRes result) {
				super.onPostExecute(result);
				// Results arriving after the screen closes are dropped, so no views of a finishing
				// activity are touched.
				if (!isFinishing()) {
					swipeToLoadLayout.setRefreshing(false);
					if (result != null && result.isSuc()) {
						// the grid always shows four slots
						ArrayList<AccompanyRelatives> gridData = new ArrayList<>(4);
						if (result.getData() != null) {
							for (int i = 0; i < result.getData().size() && i < 4; i++) {
								gridData.add(result.getData().get(i));
							}
						}
						// The count is taken before padding, because gridData grows inside the
						// loop and would otherwise shift its bound.
						int existCount = gridData.size();
						for (int i = 0; i < 4 - existCount; i++) {
							AccompanyRelatives ar = new AccompanyRelatives();
							gridData.add(ar);
						}

						// The adapter's own list is refilled in place rather than replaced, so the
						// adapter keeps the list object it was built with.
						mAdapterRelatives.getData().clear();
						mAdapterRelatives.getData().addAll(gridData);
						mAdapterRelatives.notifyDataSetChanged();
					}
				}
			}
		}.executeImmediately();
	}

	/**
	 * Builds the record query from the current user's child, class and platform plus queryTime,
	 * then posts the result into the pickup list.
	 */
	private void loadPickupInfo() {
		AttendenceRecordlRqt param = new AttendenceRecordlRqt();
		UserInfo u = UserSingleton.getInstance();
		param.setChildIdPlatform(u.getChildIdPlatformCurrent());
		param.setClassId(u.getClassId());
		param.setPlatformId(u.getPlatformId());
		param.setDateStart(queryTime);
		param.setDateEnd(0L);

		new AsyncTaskWithProgressT<AttendenceRecordlRsp>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected AttendenceRecordlRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(ChildPickupActivity.this, param,
						"https://appservice.schoolapp.example/kid4/school/duty/getDutyInspection", AttendenceRecordlRsp.class);
			}

			@Override
			protected void onPostExecute(AttendenceRecordlRsp result) {
				super.onPostExecute(result);
				if (!isFinishing()) {
					swipeToLoadLayout.setRefreshing(false);
					if (result != null && result.isSuc()) {
						// The list is cleared only on a successful response; a null or failed one
						// leaves the previous records on screen.
						mAdapterPickup.clear();
						if (result.getData() != null) {
							mAdapterPickup.addAll(result.getData());
						}
					}
				}
			}
		}.setContext(this).executeImmediately();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Graduated users get a toast and no detail screen.
		if (UserSingleton.getInstance().isAlreadyGraduate()) {
			DialogUtil.ToastMsg(this, "幼儿园已毕业");
		} else {
			// The row id serves as the index into the grid's list and is sent as curPosition, so
			// the detail result can be written back to the same slot, which may be an empty
			// placeholder.
			AccompanyRelatives model = mAdapterRelatives.getData().get((int)id);
			Intent intent = new Intent(this, AttendenceRelativesDetailActivity.class);
			if (model != null) {
				intent.putExtra("model", model);
			}
			intent.putExtra("curPosition", (int)id);
			startActivityForResult(intent, ACTION_DETAIL);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.right_btn:
				// The right button, shown only in today mode, opens the attendance index screen.
				startActivity(new Intent(this, AttendenceIndexActivity.class));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == ACTION_DETAIL) {
			String action = data.getStringExtra("action");
			// A missing position falls back to slot 0.
			int curPosition = data.getIntExtra("curPosition", 0);
			AccompanyRelatives model = (AccompanyRelatives) data.getSerializableExtra("model");
			// "del" puts an empty AccompanyRelatives into the slot and "save" puts the returned
			// model, so the grid keeps its four slots; the size check skips positions past the
			// end, such as 4 on a four-slot list.
			if ("del".equals(action)) {
				if (mAdapterRelatives.getData().size() > curPosition) {
					mAdapterRelatives.getData().set(curPosition, new AccompanyRelatives());
					mAdapterRelatives.notifyDataSetChanged();
				}
			} else if ("save".equals(action)) {
				if (mAdapterRelatives.getData().size() > curPosition) {
					mAdapterRelatives.getData().set(curPosition, model);
					mAdapterRelatives.notifyDataSetChanged();
				}
			}
		}
	}
}
