/*
 * Shows one weekly evaluation: a date range or creation time as the title, then a description and
 * eight fixed rating rows in the list header. The entry passed under "model" supplies the score
 * id. The response gives a description and a separated score string, which string2int turns into
 * one digit per rating. updateUI builds the rows only once both the description and the scores are
 * present, and a pull refresh repeats the request.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.school.entity.ChildScoreUnion;
import com.sm.kid.mybaby.module.school.entity.EvaluationWeekRsp;
import com.sm.kid.mybaby.module.school.entity.ScoreIdRqt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 老师评价-List Item点击进入的周评价内容页
 */
public class EvaluationWeekActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

	/**
	 * Entry from the list screen. loadData reads its score id, so initView must have set it before
	 * the first load.
	 */
	private ChildScoreUnion childScoreUnion;
	private View  headerView; 
	/**
	 * Row labels; the scores in the response map to these by position.
	 */
	private String[] itemStrings = { "进餐", "活动", "情绪", "锻炼", "睡眠", "礼貌", "听说", "卫生"};
	private String scoreText; //文字描述
	/**
	 * One score per label, filled by string2int from the response; null until the first successful
	 * load.
	 */
	private int[] values;//分数
	private PullToRefreshListView ptr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_evaluation_week);
		super.onCreate(savedInstanceState);
		loadData();
	}

	@Override
	public void initView() {
		super.initView();
		
		childScoreUnion = (ChildScoreUnion) getIntent().getSerializableExtra(
				"model");
		
		back.setVisibility(View.VISIBLE);
		title.setText("周评价");

		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		// The range is shown only when both start and end are positive; otherwise the creation
		// time is shown.
		if(childScoreUnion.getDateStart()>0&&childScoreUnion.getDateEnd()>0){
			Date startDate =new Date(childScoreUnion.getDateStart());
			Date endDate = new Date(childScoreUnion.getDateEnd());
			titleTextView.setText(String.format("%s~%s", TimeUtil.dealTime5(startDate),TimeUtil.dealTime5(endDate)));
		}else{
			titleTextView.setText("评价时间："+ TimeUtil.dealTime3(new Date(childScoreUnion.getCreatedDate())));
		}


		headerView =
				getLayoutInflater().inflate(R.layout.header_evaluation_week, null);
		ptr = (PullToRefreshListView)findViewById(R.id.ptrView);
		ptr.initStyle();
		ptr.setOnRefreshListener(this);
		ptr.getRefreshableView().addHeaderView(headerView);
		// Empty adapter so the list shows only the header and can be pulled to refresh.
		ptr.getRefreshableView().setAdapter(
				new ArrayAdapter<Object>(this, 0));
		
	}
	
	private void updateUI(){
		// Nothing is drawn until a response has set both fields.
		if(scoreText == null||values ==null){
			return;
		}
		LinearLayout container  = (LinearLayout)headerView.findViewById(R.id.container);
		
		EditText scoreDesc =(EditText)headerView.findViewById(R.id.scoreDesc);
		scoreDesc.setText(scoreText);
		
		setItemViews(container);
		
		
		
	}
	
	/**
	 * 每项评价一行，按分数隐藏多余的星
	 * @param parentLayout
	 */
	private void setItemViews(LinearLayout parentLayout) {
		// Existing rows are removed first, so a refresh replaces them instead of adding more.
		if (parentLayout.getChildCount() != 0)
			parentLayout.removeAllViews();
		// values needs at least as many entries as itemStrings, eight, because each row reads
		// values[i].
		for (int i = 0; i < itemStrings.length; i++) {
			View view = 
					getLayoutInflater().inflate(R.layout.item_evaluation_week,null);
			TextView scoreItem=(TextView) view.findViewById(R.id.scoreItem);
			scoreItem.setText(itemStrings[i]);
			List<ImageView> listImageView = new ArrayList<ImageView>();
			listImageView.add((ImageView)view.findViewById(R.id.scoreValue1));
			listImageView.add((ImageView)view.findViewById(R.id.scoreValue2));
			listImageView.add((ImageView)view.findViewById(R.id.scoreValue3));
			listImageView.add((ImageView)view.findViewById(R.id.scoreValue4));
			listImageView.add((ImageView)view.findViewById(R.id.scoreValue5));

			// Each row has five star images. Hiding the first (5 minus the score) leaves as many
			// stars visible as the score: a score of 3 hides two and shows three. A score of 5 or
			// more hides none.
			for (int n = 0; n < 5-values[i] ; n++) {
				listImageView.get(n).setVisibility(View.GONE);
			}
			parentLayout.addView(view);
		}

		
	}



	// 取分隔字符串中每隔一位的数字
	private int[] string2int(String scoreList){
		int[] result = null;
		
		// Each score is one digit followed by one separator, so n scores take 2n-1 characters. For
		// example, "3,5,4" has length 5, giving (5+1)/2 = 3 entries read from indexes 0, 2 and 4
		// as [3,5,4].
		int length = (scoreList.length()+1)/2;
		result = new int[length];
		int source  = 0;
		for(int i = 0;i<length&&source<scoreList.length();i++,source+=2){
			// Each score must be a single decimal digit; parseInt throws NumberFormatException on
			// any other character.
			result[i] = Integer.parseInt(String.valueOf(scoreList.charAt(source)));
		}
		
		return result;
		
	}

	private void loadData() {

		final ScoreIdRqt scoreIdRqt = new ScoreIdRqt();
		scoreIdRqt.setScoreId(childScoreUnion.getScoreId());
		new AsyncTaskWithProgressT<EvaluationWeekRsp>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				this.setMessageText("数据加载中，请等待...");
			}

			@Override
			protected EvaluationWeekRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(EvaluationWeekActivity.this,
						scoreIdRqt, "https://appservice.kidschool.example/kid4/teacher/class/getScoreWeek",
						EvaluationWeekRsp.class);
			}

			@Override
			protected void onPostExecute(EvaluationWeekRsp result) {
				super.onPostExecute(result);
				if (isFinishing())
					return;
				// The pull indicator is stopped on every outcome; a failed load keeps the rows
				// already drawn.
				ptr.onRefreshComplete();
				if (null != result && result.isSuc()) {
					if(result.getData()!=null){
						scoreText = result.getData().getScoreDesc();
						String scoreList =result.getData().getScoreList();
						// Both fields are set before updateUI runs, which is what lets it pass its
						// null check.
						values = string2int(scoreList);
						updateUI();
					}
				}
			
			}
		}.setContext(this).executeImmediately();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadData();
		
	}
}
