/*
 * GuideActivity is the entry screen that chooses between a launch ad, the three-page welcome pager
 * and going straight on. With the "data" extra equal to FORSHOW it only shows the pager for
 * viewing. Otherwise launchSystem either shows a stored ad with a 2 s countdown or waits 400 ms,
 * and then startIntent reads the first-run flag. On a first run the pager appears, and its start
 * button clears the flag and opens LoginActivity. On later runs the saved user info decides
 * between LoginActivity and MainAppActivity. onDestroy cancels the timer and the handler so that a
 * late callback cannot start another screen.
 */
package com.sm.kid.mybaby.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.BasePagerAdapter;
import com.sm.kid.mybaby.common.entity.AdvMediaModel;
import com.sm.kid.mybaby.common.entity.ImageFileInfoModel;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.util.AdvertisementUtil;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, android.view.View.OnClickListener {

	/**
	 * Value of the "data" extra for viewing mode: the pager is shown, and the start button just
	 * finishes without writing the flag.
	 */
	public static final int FORSHOW = 1;

	private int isForShow;
	private RelativeLayout ryWelcome;
	private Button startButton;
	private ImageView[] indicators;

	private LinearLayout lyIndicator;

	/** The launch ad's countdown and the splash delay; both are dropped when the screen is destroyed. */
	private CountDownTimer countDownTimer;
	private final Handler handler = new Handler();

	/**
	 * A true value, which is also the default when the key is unset, means the welcome pager has
	 * not been completed yet; the start button writes false.
	 */
	private static final String PRF_KEY = "isSetup4FirstTime";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
		setIsTranslucent(false);
		setContentView(R.layout.activity_guide);
		super.onCreate(savedInstanceState);
		this.ryWelcome = (RelativeLayout) findViewById(R.id.ryWelcome);
		// A missing extra reads as 0, which takes the normal launch path.
		this.isForShow = getIntent().getIntExtra("data", 0);
		if (this.isForShow == FORSHOW) {
			init();
		} else {
			//广告位，有就显示没有就下一步
			launchSystem();
		}
	}

	private void launchSystem() {
		final AdvMediaModel model = AdvertisementUtil.getAdvLauncher(this);
		if (model != null) {//有广告页面
			RatioImageView imgAdvDisplay = (RatioImageView) findViewById(R.id.imgAdvDisplay);
			final TextView txtAdvClose = (TextView) findViewById(R.id.txtAdvClose);
			txtAdvClose.setVisibility(View.VISIBLE);
			// The ad runs for 2 s with a tick every 400 ms. Closing it or tapping it cancels the
			// timer, so startIntent runs only once. Leaving the screen cancels it too (onDestroy).
			countDownTimer = new CountDownTimer(2 * 1000, 400) {
				@Override
				public void onTick(final long millisUntilFinished) {
					GuideActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The division is done on longs and truncates before Math.round runs.
							// For example, a tick near 2000 ms gives (2000+1200)/1000 = 3 and
							// shows "3s", about 1600 ms gives 2, and 400 ms gives 1.
							txtAdvClose.setText(Math.round((millisUntilFinished+1200) / 1000) + "s" + "进入");
						}
					});
				}

				@Override
				public void onFinish() {
					startIntent();
				}
			}.start();
			try {
				Thread thd = new Thread();
				thd.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The next screen (or the pager) is started before the web page, so the page opens on
			// top of it.
			ryWelcome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//启动页面跳转（无条件）；跳转H5播放（有条件）；
					countDownTimer.cancel();
					startIntent();
					if (!TextUtils.isEmpty(model.getMedias().getOriginalUrl())) {//有主页url
						Intent intent = new Intent(GuideActivity.this, HTML5Activity.class);
						intent.putExtra("urlstr_html", model.getMedias().getOriginalUrl());
						startActivity(intent);
					}
				}
			});
			// Taps on the image go to the container's handler, so both targets share one code
			// path.
			imgAdvDisplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ryWelcome.performClick();
				}
			});
			//设置长宽比
			ImageFileInfoModel fileInfo = model.getMedias().getFileInfo();
			// The ratio is set only when both sizes are non-zero, which avoids dividing by zero;
			// for example, a 1080×1920 image gives 0.5625.
			if(fileInfo!=null && fileInfo.getWidth()!=0 && fileInfo.getHeight()!=0) {
				float ratio = (float) fileInfo.getWidth() / (float) fileInfo.getHeight();
				imgAdvDisplay.setRatio(ratio);
			}
			txtAdvClose.setVisibility(View.VISIBLE);
			txtAdvClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					countDownTimer.cancel();
					startIntent();
				}
			});
			// The image shows the thumbnail URL, while a tap opens the original URL.
			ImageLoader.getInstance().displayImage(model.getMedias().getThumbnailUrl(), imgAdvDisplay);

		} else {
			// Without an ad the screen moves on after 400 ms; onDestroy removes this callback if
			// the screen goes away first.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startIntent();
				}
			}, 400);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
	}

	private void startIntent() {
		// With the default of true, a fresh install counts as a first run and gets the pager
		// instead of leaving this screen.
		if (!SharePreferenceUtil.getBooleanDataByKey(this, PRF_KEY, true)) {
			UserInfo userInfo = UserSingleton.readUserInfo();
			// Both the stored name and the stored password must be present; if either one is
			// empty, the login screen opens.
			if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName())
					|| TextUtils.isEmpty(userInfo.getPasswd())) {// 调用登录接口
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MainAppActivity.class);
				startActivity(intent);
			}
			// This screen finishes only on this branch; on a first run it stays alive to host the
			// pager.
			finish();//结束，不需要显示了。
		} else {
			init();
		}
	}

	private void init() {
		// The ad/welcome container is hidden so the pager can be used.
		ryWelcome.setVisibility(View.GONE);
		int[] images = { R.drawable.f_welcome1, R.drawable.f_welcome2, R.drawable.f_welcome3 };
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpage);
		startButton = (Button) findViewById(R.id.start_Button);
		startButton.setOnClickListener(this);
		lyIndicator = (LinearLayout) findViewById(R.id.lyIndicator);
		List<View> views = new ArrayList<View>();
		// There is one dot per page, and dot 0 starts filled to match the page shown first.
		indicators = new ImageView[images.length];
		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(images[i]);
			views.add(imageView);
			indicators[i] = new ImageView(this);
			// Each dot is 20 dp square with a 10 dp margin on every side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(20.0f), DensityUtil.dip2px(20.0f));
			params.setMargins(DensityUtil.dip2px(10.0f), DensityUtil.dip2px(10.0f), DensityUtil.dip2px(10.0f),
					DensityUtil.dip2px(10.0f));
			indicators[i].setLayoutParams(params);
			indicators[i].setBackgroundResource(R.drawable.shape_oval_clear_with_white_border);
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.shape_oval_white);
			}
			lyIndicator.addView(indicators[i]);
		}
		BasePagerAdapter pagerAdapter = new BasePagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// On the last page (index 2 of 3) the dots are hidden and the start button shows; any
		// earlier page reverses this.
		if (arg0 == indicators.length - 1) {
			lyIndicator.setVisibility(View.INVISIBLE);
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.INVISIBLE);
			lyIndicator.setVisibility(View.VISIBLE);
		}
		// Only the selected page's dot gets the filled shape; all the others are reset to the
		// outline shape.
		for (int i = 0; i < indicators.length; i++) {
			if (arg0 != i) {
				indicators[i].setBackgroundResource(R.drawable.shape_oval_clear_with_white_border);
			} else {
				indicators[arg0].setBackgroundResource(R.drawable.shape_oval_white);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.start_Button:
			// In viewing mode this returns to the caller without touching the flag; otherwise the
			// flag is saved as false first, so later launches skip the pager.
			if (this.isForShow == GuideActivity.FORSHOW) {
				finish();
			} else {
				SharePreferenceUtil.saveBooleanDataToSharePreference(this, PRF_KEY, false);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.ryWelcome:
			if (this.isForShow == GuideActivity.FORSHOW) {
				finish();
			} else {
				SharePreferenceUtil.saveBooleanDataToSharePreference(this, PRF_KEY, false);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
