/*
 * Screen that offers adding a baby. Its add button opens BabySelfActivity in "New" mode. When that
 * screen returns success, this one shows a toast, passes RESULT_OK back to its own caller and
 * closes, so the caller learns of the new baby in one step.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;

public class BabyAddGuiderActivity extends BaseActivity{
	private static final int BABY_NEW = 4;
	private static final int BABY_BIND = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is loaded before super.onCreate because initView uses back and title from it;
		// if the base onCreate runs initView, those views must already exist.
		setContentView(R.layout.activity_baby_add_guider);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView() {
		super.initView();
		back.setVisibility(View.VISIBLE);
		title.setText("添加宝宝");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAddBaby:
			Intent pIntentNew = new Intent(this,BabySelfActivity.class);
			pIntentNew.putExtra("Action","New");
			startActivityForResult(pIntentNew,BABY_NEW);
			break;
		case R.id.back://返回
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5 is accepted alongside 4. Any other result code, such as a cancel, leaves
		// this screen open.
		if((requestCode == BABY_NEW || requestCode == BABY_BIND) && resultCode == RESULT_OK){
			DialogUtil.ToastMsg(BabyAddGuiderActivity.this, "宝宝添加成功");//返回上一层
			setResult(RESULT_OK);
			finish();
		}
	}
}
