/*
 * Shows a sign-up form for one activity passed in through the intent, where the parent picks a
 * headcount and enters a phone number. initView fills read-only labels from the ActivityDetail and
 * wires the buttons. onClick keeps currentApplyPeople inside its bounds or, on apply, runs
 * checkData and then applyActivity. applyActivity builds an ActivityApplyReq from the form and the
 * current child and class in UserSingleton, posts it off the main thread, and closes with result
 * code 1 on success.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.entity.ActivityApplyReq;
import com.sm.kid.mybaby.module.school.entity.ActivityDetail;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * (活动报名)
 */
public class ActivityApplyActivity extends BaseActivity implements View.OnClickListener {
	private TextView activityTitle;
	private TextView startTime;
	private TextView endTime;
	private TextView time;
	private TextView freePerPeople;
	private TextView totalPeople;
	private EditText phone;
	private TextView applyPeople;
	private TextView minus;
	private TextView add;
	private TextView apply;
	private TextView countApplied;
	private TextView applyLimitPeople;
	
	/**
	 * Headcount shown in applyPeople; kept at 1 or more, and at most getApplyLimitPeople when that
	 * limit is non-zero.
	 */
	private int currentApplyPeople;
	/**
	 * Set only from the intent in initView; every label and the request read from it.
	 */
	private ActivityDetail mModel=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activity_apply);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		super.initView();
		hideSoftKeyboard();
		// Touching the background wrapper dismisses the soft keyboard opened by the phone field.
		findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
		// The caller must put an ActivityDetail under the key "model", because each line below
		// dereferences it.
		mModel=(ActivityDetail) getIntent().getSerializableExtra("model");
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("报名");
		back.setVisibility(View.VISIBLE);
		
		activityTitle=(TextView) findViewById(R.id.activityTitle);
		startTime=(TextView) findViewById(R.id.start_time);
		endTime=(TextView) findViewById(R.id.end_time);
		freePerPeople=(TextView) findViewById(R.id.freePerPeople);
		totalPeople=(TextView) findViewById(R.id.totalPeople);
		countApplied=(TextView) findViewById(R.id.countApplied);
		applyLimitPeople=(TextView) findViewById(R.id.applyLimitPeople_textview);
		
		activityTitle.setText(mModel.getTitle());
		// Start and end are held as epoch milliseconds, so they are wrapped in Date before
		// formatting.
		startTime.setText(TimeUtil.dealTime2(new Date(mModel.getDateStart())));
		endTime.setText(TimeUtil.dealTime2(new Date(mModel.getDateEnd())));
		// A per-applicant limit of 0 means no limit, shown as 无限制 instead of "0人".
		if (mModel.getApplyLimitPeople()==0) {
			applyLimitPeople.setText("无限制");
		}else {
			applyLimitPeople.setText(mModel.getApplyLimitPeople() + "人");			
		}
		// Fee type 0 means free; any other type shows the per-person fee in yuan.
		if (mModel.getFeeType()==0) {
			freePerPeople.setText("免费");
		}else {
			freePerPeople.setText(mModel.getFeeOnePeople()+"元");			
		}
		// Same convention as the per-applicant limit: 0 total means unlimited.
		if (mModel.getTotalLimitPeople()==0) {
			totalPeople.setText("无限制");
		}else {
			totalPeople.setText(mModel.getTotalLimitPeople()+"人");
		}
		countApplied.setText(mModel.getCountApply()+"人");
		
		phone=(EditText) findViewById(R.id.phone);
		applyPeople=(TextView) findViewById(R.id.applyPeople);
		// Starts at one attendee, which matches the lower bound the minus button keeps.
		currentApplyPeople=1;
		applyPeople.setText(currentApplyPeople+"");
		minus=(TextView) findViewById(R.id.minus);
		add=(TextView) findViewById(R.id.add);
		apply=(TextView) findViewById(R.id.apply);
		minus.setOnClickListener(this);
		add.setOnClickListener(this);
		apply.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// With no limit the count grows without bound. With limit 3, taps go 1, 2, 3 and
			// further taps change nothing.
			if(mModel.getApplyLimitPeople()==0){
				currentApplyPeople++;
				applyPeople.setText(currentApplyPeople + "");
			}else {
				if (currentApplyPeople < mModel.getApplyLimitPeople()) {
					currentApplyPeople++;
					applyPeople.setText(currentApplyPeople + "");
				}				
			}

			break;
		case R.id.minus:
			// Never drops below 1, so applyActivity normally parses a positive count.
			if (currentApplyPeople > 1) {
				currentApplyPeople--;
				applyPeople.setText(currentApplyPeople + "");
			}
			break;
		case R.id.apply:
			// Submission only starts after the phone check passes; a failed check has already
			// shown its own toast.
			boolean isOk = checkData();
			if (isOk) {
				applyActivity();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true only when the phone text is exactly 11 digits. Blank input shows the
	 * empty-phone toast, and anything else shows the 11-digit toast. Example: "12345" passes the
	 * empty check but fails ^\d{11}$, so it returns false.
	 */
	private boolean checkData() {
		boolean ok = false;
		if (this.phone.getText().toString().trim() != null
				&& !this.phone.getText().toString().trim().isEmpty()) {
			Pattern p = Pattern.compile("[0-9]*");
			Matcher m = p
					.matcher(this.phone.getText().toString().trim());
			if (!m.find()) {
				DialogUtil.ToastMsg(this, "手机号为11位数字!");
			} else {
				if (!Pattern
						.matches("^\\d{11}$", this.phone.getText().toString())) {
					DialogUtil.ToastMsg(this, "手机号为11位数字!");
				} else {// 正确的手机号
					ok = true;
				}
			}

		} else {
			DialogUtil.ToastMsg(this, "手机号不能为空");
		}
		return ok;
	}
	
	/**
	 * 提交报名申请
	 */
	public void applyActivity() {
		final ActivityApplyReq param=new ActivityApplyReq();
		param.setClassId(UserSingleton.getInstance().getClassId());
		param.setActivityId(mModel.getActivityId());
		// Reads the count back from the label rather than currentApplyPeople; the two are always
		// updated together.
		int count=Integer.parseInt(applyPeople.getText().toString().trim());
		if (count > 0) {
			param.setApplyPerple(count);
			param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
			param.setChildName(UserSingleton.getInstance().getChildNameFamilyCurrent());
			param.setClassName(UserSingleton.getInstance().getClassName());
			param.setMobile(this.phone.getText().toString().trim());
			param.setRelationName(UserSingleton.getInstance().getChildFamilyRelationsName());
			param.setRemarks("");
			// Class, child, relation and platform all come from the UserSingleton's current
			// selection, not from the activity model.
			param.setPlatformId(UserSingleton.getInstance().getPlatformId());
			
			new AsyncTaskWithProgressT<BaseResponse>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					setMessageText("数据保存中，请等待...");
				}

				@Override
				protected BaseResponse doInBackground(Void... params) {
					// Runs on a background thread; a null result is treated the same as a failed
					// response below.
					return HttpCommand.genericMethod(ActivityApplyActivity.this,
							param,"https://appservice.example/kid4/school/class/activity/applyActivity",
							BaseResponse.class);
				}

				@Override
				protected void onPostExecute(BaseResponse result) {
					super.onPostExecute(result);
					// Skips UI work when the screen is already closing, for example if the user
					// left while the request was in flight.
					if (!ActivityApplyActivity.this.isFinishing()) {
						if (result != null && result.isSuc()) {
							DialogUtil.ToastMsg(ActivityApplyActivity.this, "报名成功");
							// Result code 1 lets the caller know a registration went through, for
							// instance so it can refresh its applied count.
							ActivityApplyActivity.this.setResult(1);
							ActivityApplyActivity.this.finish();
						} 
					}
				}
			}.setContext(ActivityApplyActivity.this).executeImmediately();
		} else {
			// Reached only when the parsed count is 0 or below; no request is sent.
			DialogUtil.ToastMsg(this,"操作失败，出席人数数据异常");			
		}
	}
}
