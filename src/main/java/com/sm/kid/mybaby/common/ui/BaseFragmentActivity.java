package com.sm.kid.mybaby.common.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * FragmentActivity twin of BaseActivity: the same title-bar fields, EventBus registration, red point
 * hook and start helpers. The status bar is tinted only when the subclass calls setNavBarTranslucent,
 * which it does after its layout is set.
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	protected static final String TAG = BaseFragmentActivity.class.getSimpleName();
	protected TextView title;
	protected Button back, right_btn, close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As in BaseActivity, initView only finds views when setContentView ran before
		// super.onCreate.
		initView();
		// Registration lasts until onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * 状态栏透明, tinted with the title bar colour. The first child of the content frame is marked
	 * fitsSystemWindows so it is not drawn under the status bar, so call this after setContentView.
	 */
	public void setNavBarTranslucent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.bg_titlebar);
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			if (mContentView.getChildCount() > 0)
				mContentView.getChildAt(0).setFitsSystemWindows(true);
		}
	}

	public void onEventMainThread(BaseEventMsg obj) {//eventbus 出入口刷新
		if (obj != null && !isFinishing()) {
		}
	}

	/**
	 * 所有消息推送的 红点刷新
	 */
	protected void refreshRedPoint() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Each field is assigned only when the layout holds a view of that id and type; otherwise it
	 * stays null.
	 */
	public void initView() {

		if (findViewById(R.id.title) instanceof TextView) {
			title = (TextView) findViewById(R.id.title);
		}

		if (findViewById(R.id.back) instanceof Button) {
			back = (Button) findViewById(R.id.back);
		}

		if (findViewById(R.id.right_btn) instanceof Button) {
			right_btn = (Button) findViewById(R.id.right_btn);
		}

		if (findViewById(R.id.close) instanceof Button) {
			close = (Button) findViewById(R.id.close);
		}
	}

	/**
	 * Goes through the overridden startActivity(Intent), so it gets the slide transition.
	 */
	public void startActivity(Class<?> class1) {
		startActivity(class1, null);
	}

	protected void startActivity(Class<?> class1, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(this, class1);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	/**
	 * 不带动画的
	 */
	public void startActivityNormal(Intent intent) {
		super.startActivity(intent);
	}

	public void startActivityForResultNormal(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View view) {
	}
}
