/*
 * Shows one child's health-record list with paging, and lets manager-role users add records or
 * delete them by long press. loadData sends the current mPageIndex and pageSize in a background
 * request. The reply goes to callBackResult with HEALTHDOCLIST_CODE, which replaces the rows on
 * page 0 and appends them on later pages. Pull-down, a successful child activity result, and a
 * 3603 event all reset mPageIndex to 0 and reload. Pull-up increments the index before loading.
 * Deletes go through delListItem, come back with HEALTHDOCDEL_CODE and remove the row saved in
 * mCurDataForDel.
 */
package com.sm.kid.mybaby.module.health.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseResult;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.TaskCallBack;
import com.sm.kid.mybaby.common.view.EmptyView;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.adapter.HealthDocListAdapter;
import com.sm.kid.mybaby.module.health.entity.DelHealthPlatformRqt;
import com.sm.kid.mybaby.module.health.entity.HealthPlatformIndex;
import com.sm.kid.mybaby.module.health.entity.HealthPlatformIndexList;
import com.sm.kid.mybaby.module.health.entity.ListHealthPlatformIndexRqt;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 体检记录管理
 * 
 */
public class HealthDocIndexActivity extends BaseActivity implements TaskCallBack, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener  {
	/**
	 * Request codes passed to callBackResult so it can tell a list reply from a delete reply.
	 */
	private final static int HEALTHDOCLIST_CODE = 1;
	private final static int HEALTHDOCDEL_CODE = 2;

	private PullToRefreshListView ptrView;
	private HealthDocListAdapter adapter = null;
	private EmptyView mEmptyView;
	/**
	 * Zero-based page number sent with each list request. It is stepped back when a later page
	 * fails or comes back empty, so the next pull-up asks for the same page again.
	 */
	private int mPageIndex = 0;
	int pageSize = 10;
	/**
	 * Set on long press, then read by the confirm dialog and by the delete reply handler.
	 */
	private HealthPlatformIndex mCurDataForDel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView looks up views by id, so the layout has to be set before it runs.
		setContentView(R.layout.activity_health_doc_index);
		super.onCreate(savedInstanceState);
		loadData();
	}

	@Override
	public void initView() {
		super.initView();
		back.setVisibility(View.VISIBLE);
		back.setText("返回");
		
		// Starts with no rows; callBackResult fills it.
		adapter = new HealthDocListAdapter(this,0,0,new ArrayList<HealthPlatformIndex>());

		mEmptyView = (EmptyView) findViewById(R.id.empty_view);
		ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
		ptrView.initStyle();
		ptrView.setOnRefreshListener(this);
		ptrView.getRefreshableView().setAdapter(adapter);
		ptrView.getRefreshableView().setOnItemClickListener(this);
		mEmptyView.bindView(ptrView);
		mEmptyView.loading();
		// Only manager-role users get the add button and the long-press delete listener. Other
		// users can only view and open records.
		if(!UserSingleton.getInstance().isManagerRole()){
			right_btn.setVisibility(View.GONE);
		}else{
			right_btn.setVisibility(View.VISIBLE);
			right_btn.setText("添加");
			ptrView.getRefreshableView().setOnItemLongClickListener(this);
		}
		
		title.setText("体检记录列表");
	}

	@Override
	public void onEventMainThread(BaseEventMsg msg) {
		super.onEventMainThread(msg);
		// An event with id 3603 reloads the list from the first page.
		if (3603 == msg.getMsgId()) {
			mPageIndex = 0;
			loadData();
		}
	}

	public void loadData() {
		// The full loading view is shown only when checkEmptyOrFailed reports true. Otherwise the
		// existing rows stay visible while the next page loads.
		if (mEmptyView.checkEmptyOrFailed()) {
			mEmptyView.loading();
		} else {
			mEmptyView.success();
		}
		new AsyncTaskWithProgressT<HealthPlatformIndexList>() {

			@Override
			protected HealthPlatformIndexList doInBackground(Void... params) {
				ListHealthPlatformIndexRqt param = new ListHealthPlatformIndexRqt();
				param.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
				param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
				// mPageIndex is read when the background work runs, after the pull handlers have
				// already changed it.
				param.setPage(mPageIndex);
				param.setPageSize(pageSize);
				return HttpCommand.genericMethod(HealthDocIndexActivity.this, param,
						"https://appservice.example/kid4/school/health/listHealthPlatformIndex",
						HealthPlatformIndexList.class);
			}

			@Override
			protected void onPostExecute(HealthPlatformIndexList result) {
				super.onPostExecute(result);
				// The reply is dropped once the activity is finishing, so no views are updated
				// after that.
				if (!isFinishing()) {
					callBackResult(result, HEALTHDOCLIST_CODE);
				}
			}

		}.setContext(null).executeImmediately();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right_btn:
			Intent intent = new Intent(this,HealthDocAddActivity.class);
			startActivityForResult(intent,ACTION_NEW);
			break;
		}
		super.onClick(v);
	}

	@Override
	public void callBackResult(Object t) {
	}

	@Override
	public void callBackResult(Object t, int code) {
		// A null result means the request failed. For a list load on the first page, show the failed
		// view, whose button calls "initData" by name. On later pages, step the page index back so
		// the same page is asked for again.
		if (t == null) {
			// Example: pages 0 and 1 are loaded and pull-up sets the index to 2. If that request
			// fails, the index goes back to 1.
			if (code == HEALTHDOCLIST_CODE && mPageIndex == 0) {
				mEmptyView.failed();
				mEmptyView.buttonClick(this, "initData");
			} else if (code == HEALTHDOCLIST_CODE) {
				mPageIndex--;
			}
			ptrView.onRefreshComplete();
		} else {
			switch (code) {
			case HEALTHDOCLIST_CODE:
				HealthPlatformIndexList res = (HealthPlatformIndexList) t;
				if (HealthPlatformIndexList.isResultOK(res)) {
					// A non-empty later page is appended below the rows already shown.
					if (mPageIndex > 0 && (res.getData() == null || res.getData().isEmpty())) {
						// Past the last page: the rows stay, and the next pull-up asks for this page again.
						mPageIndex--;
					} else if (res.getData() != null) {
						// The first page replaces the rows; later pages are appended.
						if (mPageIndex == 0) {
							adapter.getData().clear();
						}
						for (HealthPlatformIndex item : res.getData()) {
							adapter.add(item);
						}
						mEmptyView.success();
					} else if (adapter.getData().size() == 0 && mPageIndex == 0) {
						mEmptyView.setTipText("宝宝需要定时体检喔");
						mEmptyView.setEmptyImgVis(false);
						mEmptyView.empty();
					}
					adapter.notifyDataSetChanged();
				} else
					DialogUtil.ToastMsg(this, HealthPlatformIndexList.getMsg(res));
				ptrView.onRefreshComplete();
				break;
			case HEALTHDOCDEL_CODE:
				// Removes the record saved at long-press time once a successful reply arrives.
				if (!BaseResult.isResultOK((BaseResult) t)) {
					DialogUtil.ToastMsg(this, BaseResult.getMsg((BaseResult) t));
				} else if (mCurDataForDel != null) {
					adapter.remove(mCurDataForDel);
					if (adapter.getData().size() == 0) {
						mEmptyView.setTipText("宝宝需要定时体检喔");
						mEmptyView.setEmptyImgVis(false);
						mEmptyView.empty();
					}
				}
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void callbackError(CallBackError error) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is used as the index into the adapter's data.
		mCurDataForDel = adapter.getData().get((int) id);
		// Records with a childId above zero get a toast instead of the confirm dialog, so they
		// cannot be deleted here.
		if (mCurDataForDel.getChildId() > 0) {
			DialogUtil.ToastMsg(this,"您不能删除幼儿园的数据");
		}else {
			DialogUtil.showDialog_Confirm(HealthDocIndexActivity.this, null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					delListItem(mCurDataForDel.getHealthId());
				}
			}, null);
		}
		// Returning true consumes the long press, so an item click is not also delivered for it.
		return true;
	}

	/**
	 * Deletes the record with the given id on the server, then routes the reply through
	 * callBackResult.
	 */
	public void delListItem(final Long itemId) {
		new AsyncTaskWithProgressT<BaseResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected BaseResult doInBackground(Void... params) {
				DelHealthPlatformRqt param = new DelHealthPlatformRqt();
				param.setHealthId(itemId);
				return HttpCommand.genericMethod(HealthDocIndexActivity.this, param,
						"https://appservice.example/kid4/school/health/delHealthPlatform",
						BaseResult.class);
			}

			@Override
			protected void onPostExecute(BaseResult result) {
				super.onPostExecute(result);
				callBackResult(result, HEALTHDOCDEL_CODE);
				BaseEventMsg msg = new BaseEventMsg();
				// Event 3609 is posted after every delete reply, including failed or null ones.
				msg.setMsgId(3609);
				EventBus.getDefault().post(msg);
			}
		}.setContext(this).executeImmediately();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the record's detail screen by healthId. A RESULT_OK from it triggers a reload from
		// page 0.
		HealthPlatformIndex model = adapter.getData().get((int) id);
		Intent intent = new Intent(this,HealthDocLastActivity.class);
		intent.putExtra("healthId", model.getHealthId());
		startActivityForResult(intent,ACTION_EDIT);
	}

	@Override
	public void onPullDownToRefresh() {
		// Pull-down starts again from the first page, which clears and refills the rows.
		mPageIndex = 0;
		loadData();
	}

	@Override
	public void onPullUpToRefresh() {
		mPageIndex++;
		loadData();
	}
	
	private static final int ACTION_NEW = 3;
	private static final int ACTION_EDIT = 4;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code returning RESULT_OK reloads from page 0, whether it came from the add
		// screen or the detail screen.
		if(resultCode == Activity.RESULT_OK){
			mPageIndex = 0;
			loadData();
		}
	}

}
