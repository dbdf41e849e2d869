/*
 * A title-less popup menu that returns the chosen sending channel to its caller as the result
 * code: 1 for QQ, 2 for WeChat, 3 for SMS. Cancel, or a touch outside the window, finishes without
 * setResult, so the caller gets the default cancelled result.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sm.kid.mybaby.R;

public class SendCodeMenuActivity extends Activity implements View.OnClickListener {
	/**
	 * Result codes 1, 2 and 3 stay clear of RESULT_CANCELED (0) and RESULT_OK (-1).
	 */
	public final static int code_qq = 1;
	public final static int code_wx = 2;
	public final static int code_sms = 3;
	private Button sendCodeQQ;
	private Button sendCodeWX;
	private Button sendCodeSMS;
	private Button btnCancel;
	private Button btnOutside;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A touch outside the window closes the menu with no result set.
		setFinishOnTouchOutside(true);
		setContentView(R.layout.code_send_menu);

		// 绑定控件
		sendCodeQQ = (Button) findViewById(R.id.btn_code_qq);
		sendCodeWX = (Button) findViewById(R.id.btn_code_wx);
		sendCodeSMS = (Button) findViewById(R.id.btn_code_sms);
		btnCancel = (Button) findViewById(R.id.btn_code_cancel);
		btnOutside = (Button) findViewById(R.id.outside_btn);

		sendCodeQQ.setOnClickListener(this);
		sendCodeSMS.setOnClickListener(this);
		sendCodeWX.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code_qq:
			setResult(code_qq);
			finish();
			break;
		case R.id.btn_code_wx:
			setResult(code_wx);
			finish();
			break;
		case R.id.btn_code_sms:
			setResult(code_sms);
			finish();
			break;
		case R.id.btn_code_cancel:
			finish();
			break;
		case R.id.outside_btn:
			finish();
			break;
		}
	}
}
