/*
 * Base screen for the app's activities. onCreate tints a translucent status bar when enabled,
 * calls the overridable initView to pick up the shared title-bar views, then registers with the
 * event bus, which onDestroy undoes. Subclasses call setContentView before super.onCreate so that
 * both steps find their views. Starting another activity plays a push-left transition unless a
 * Normal variant is used. Helpers hide the soft keyboard, raise a WebView page cache by
 * reflection, and toggle a loading/failure overlay found by id.
 */
package com.sm.kid.mybaby.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseActivity extends Activity implements View.OnClickListener {

	protected static final String TAG = BaseActivity.class.getSimpleName();
	protected TextView title;
	protected Button back, right_btn, close;

	/**
	 * 状态栏是否透明
	 */
	private boolean isTranslucent = true;

	/**
	 * 设置状态栏是否透明
	 *
	 * @param isTranslucent
	 */
	public void setIsTranslucent(boolean isTranslucent) {
		// Read only in onCreate, so it must be called before super.onCreate to matter.
		this.isTranslucent = isTranslucent;
	}

	/**
	 * 状态栏颜色
	 */
	private int statusBarColor = R.color.bg_titlebar;

	/**
	 * 设置状态栏颜色
	 *
	 * @param color
	 */
	public void setStatusBarColor(int color) {
		// Takes a color resource id, not a color value, because onCreate passes it to
		// setStatusBarTintResource.
		this.statusBarColor = color;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status needs KitKat or later; otherwise the window keeps the plain system
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isTranslucent) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(statusBarColor);
			// With a translucent bar the content would draw under it, so the first content child
			// is made to fit system windows; without setContentView beforehand there is no child
			// and this is skipped.
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			if (mContentView.getChildCount() > 0)
				mContentView.getChildAt(0).setFitsSystemWindows(true);
		}
		initView();
		// Paired with unregister in onDestroy so a destroyed screen stops receiving events.
		EventBus.getDefault().register(this);
	}

	/**
	 * Event-bus entry point, delivered on the main thread; null events and finishing screens are
	 * ignored.
	 */
	public void onEventMainThread(BaseEventMsg obj) {//eventbus 出入口刷新
        if (obj != null && !isFinishing()) {
        }
    }

	/**
	 * 所有消息推送的 红点刷新
	 */
	protected void refreshRedPoint(){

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

	public void initView() {

		// Each lookup is type-checked, so a layout lacking an id, or using another widget for it,
		// leaves that field null.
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
		// Calls the framework method directly, bypassing the animated override below.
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

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 点击空白区域隐藏软键盘
	 */
	protected void hideSoftKeyboard() {
		// Without a focused view there is no window token to hide the keyboard from.
		if (getCurrentFocus() != null) {// 必须判断否则报错
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 隐藏软键盘监听事件
	 */
	protected View.OnTouchListener mDismissKeyBoard = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (getCurrentFocus() != null) {// 必须判断否则报错
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// Returning false leaves the touch unconsumed so the view still handles it.
			return false;
		}
	};

	/**
	 * 通过Java反射机制实现这一功能。
	 * 
	 * @param settings
	 */
	protected void setPageCacheCapacity(WebSettings settings) {
		try {
			Class<?> classType;
			Method invokeMethod;
			Object objectArgument[] = new Object[1];

			classType = Class.forName("android.webkit.WebSettingsClassic"); // WebSettingsClassic
			invokeMethod = classType.getMethod("setPageCacheCapacity", new Class[] { Integer.TYPE });
			objectArgument[0] = Integer.valueOf(5);
			// Invokes setPageCacheCapacity(5); if the class is absent, or settings is not an
			// instance of it, a catch branch only prints and nothing changes.
			invokeMethod.invoke(settings, objectArgument);
		} catch (ClassNotFoundException e) {
			System.out.println("No such class: " + e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	//下拉刷新   动画正在加载覆盖
	protected void showAnimLoading() {
		// Shows the overlay with spinner and loading text, hiding the blank image; each view is
		// null-checked so layouts without the overlay are untouched.
		View view = findViewById(R.id.lyStatusLoading);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		view = findViewById(R.id.imgStatusLoading);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		view = findViewById(R.id.imgStatusBlank);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		view = findViewById(R.id.txtLoadingDesc);
		if ((view != null) && (view instanceof TextView)) {
			((TextView) view).setText("努力加载中...");
		}
	}

	//下拉刷新 弱网、无网覆盖
	protected void showAnimFailure(final String msgInfo) {
		// Same overlay, but the blank image replaces the spinner and msgInfo becomes the text.
		View view = findViewById(R.id.lyStatusLoading);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		view = findViewById(R.id.imgStatusLoading);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		view = findViewById(R.id.imgStatusBlank);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		view = findViewById(R.id.txtLoadingDesc);
		if ((view != null) && (view instanceof TextView)) {
			((TextView) view).setText(msgInfo);
		}
	}

	//   取消所有状态
	protected void dismissAnimStatus() {
		// Hides only the container; inner views keep their last state until the next show call.
		View view = findViewById(R.id.lyStatusLoading);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
}
