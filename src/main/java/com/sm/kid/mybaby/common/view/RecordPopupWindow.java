/*
 * A bottom popup for recording a voice clip of up to 60 seconds, playing it back, and confirming
 * or discarding it. Clicks go through one listener; a counting thread ticks time each second while
 * recording and a playback thread ticks voiceTime up to time, both sending codes to a Handler that
 * updates the label and buttons. Other screens are reached through EventBus: confirm posts 3605,
 * cancel posts 3608, incoming 3606 starts the playback counter and 3607 prepares a new recording.
 * The popup registers with EventBus when built and unregisters in dismiss.
 */
package com.sm.kid.mybaby.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.task.QiNiuUploadTask;
import com.sm.kid.mybaby.common.util.MediaUtil;
import com.sm.kid.mybaby.common.view.voice.NewRecordButton;
import com.sm.kid.mybaby.constant.FileNameConfig;

import de.greenrobot.event.EventBus;

/**
 * Function: 录音
 */
public class RecordPopupWindow extends PopupWindow {
	private View mMenuView;
	private Context mContext;
	private NewRecordButton recordBtn;
	private Button cancelBtn;
	private Button confirmBtn;
	private Button playBtn;
	private Button stopBtn;
	private LinearLayout bottomBtnLy;
	private TextView recordTxt;
	private String strVoiceURL;

	/**
	 * Seconds counted while recording, or the stored length passed in for an existing clip; also
	 * the limit for the playback counter.
	 */
	private int time = 0;

	/**
	 * 0 until the record button is first clicked; while 1, a further click asks the running
	 * counter to stop.
	 */
	private int flag = 0;

	private int stopCountFlag = 0;

	private int stopVoiceFlag = 0;
	private int voiceTime = 0;
	/**
	 * Set by the 3607 event; the next record click then resets time and the flags so counting
	 * starts again from 0.
	 */
	private int restartFlag = 0;

	/**
	 * volatile so each counting thread sees when it has been replaced and exits at its next check.
	 */
	private volatile VoiceTimeChange mThread;
	private volatile RecordBackgroundChange rThread;

	//录音时长
	private int duringTime;
	private boolean startCount = false;

	@SuppressWarnings("deprecation")
	public RecordPopupWindow(Activity context, boolean haveVoice, String voiceURL, int voiceTime) {
		super(context);
		this.mContext = context;
		//事件注册
		EventBus.getDefault().register(this);
		this.mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.audio_record_menu, null);
		this.recordBtn = (NewRecordButton) this.mMenuView.findViewById(R.id.record_btn);
		this.cancelBtn = (Button) this.mMenuView.findViewById(R.id.cancel);
		this.confirmBtn = (Button) this.mMenuView.findViewById(R.id.confirm);
		this.playBtn = (Button) this.mMenuView.findViewById(R.id.play_record_btn);
		this.stopBtn = (Button) this.mMenuView.findViewById(R.id.stop_record_btn);
		this.bottomBtnLy = (LinearLayout) this.mMenuView.findViewById(R.id.btn_ly);
		this.recordTxt = (TextView) this.mMenuView.findViewById(R.id.record_time);
		this.recordBtn.setOnClickListener(this.listener);
		this.cancelBtn.setOnClickListener(this.listener);
		this.playBtn.setOnClickListener(this.listener);
		this.confirmBtn.setOnClickListener(this.listener);
		this.stopBtn.setOnClickListener(this.listener);

		//设置弹出窗体的View  
		this.setContentView(this.mMenuView);
		//设置弹出窗体的宽  
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高  
		this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体不获取焦点  
		this.setFocusable(false);
		//设置弹出窗体动画效果  
		this.setAnimationStyle(R.style.RecordMenu);
		//实例化一个ColorDrawable颜色为半透明  
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.thin_gray));
		dw.setAlpha(100);
		//设置弹出窗体的背景  
		this.setBackgroundDrawable(dw);
		//拦截mMenuView上的触摸事件  
		this.mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// Returns true, so any touch that reaches the menu view itself is consumed there.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = RecordPopupWindow.this.mMenuView.findViewById(R.id.bottom_ly).getTop();
				int y = (int) event.getY();
				return true;
			}
		});
		// Each popup records to a new uniquely named .amr file under the record folder.
		String path = FileNameConfig.FILE_RECORD_PATH + UUIDUtil.createUUIDWithSuffix(".amr");
		this.recordBtn.setCurrentView(this.recordBtn);
		this.recordBtn.setSavePath(path);

		this.recordBtn.setOnFinishedRecordListener(new NewRecordButton.OnFinishedRecordListener() {

			@Override
			public void onFinishedRecord(String audioPath, int during_time) {
				// A null path leaves the record button showing; otherwise it is swapped for play
				// and the confirm/cancel row.
				if (audioPath != null) {
					duringTime = during_time;
					strVoiceURL = RecordPopupWindow.this.recordBtn.getVoiceFileName();
					RecordPopupWindow.this.recordBtn.setVisibility(View.GONE);
					RecordPopupWindow.this.playBtn.setVisibility(View.VISIBLE);
					RecordPopupWindow.this.bottomBtnLy.setVisibility(View.VISIBLE);
				}
			}
		});
		//已有语音
		if (haveVoice && (voiceURL != null)) {
			this.recordBtn.setVisibility(View.GONE);
			this.playBtn.setVisibility(View.VISIBLE);
			this.bottomBtnLy.setVisibility(View.VISIBLE);
			this.strVoiceURL = voiceURL;
			this.time = voiceTime;
			// Shown one second below the stored count, except exactly 60, and never below zero. For
			// example, 8 → "0:07", 25 → "0:24", 60 → "0:60".
			if (this.time <= 10) {
				this.recordTxt.setText("0:0" + String.valueOf(Math.max(this.time - 1, 0)));
			} else if (this.time == 60) {
				this.recordTxt.setText("0:" + this.time);
			} else {
				this.recordTxt.setText("0:" + String.valueOf(this.time - 1));
			}
		}

	}

	/**
	 * Created on the constructing thread's looper, so the counting threads post view updates here
	 * instead of touching views. 32 shows the recording seconds, 48 shows the playback seconds
	 * with the stop button, 49 restores the play button and blocks it for 800 ms, 64 announces the
	 * 60-second limit.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 32) {
				if (time < 10) {
					// Pads single digits, e.g. 7 → "0:07", 42 → "0:42".
					recordTxt.setText("0:0" + time);
				} else {
					recordTxt.setText("0:" + time);
				}
			}
			if (msg.what == 48) {
				playBtn.setVisibility(View.GONE);
				stopBtn.setVisibility(View.VISIBLE);
				if (voiceTime < 10) {
					recordTxt.setText("0:0" + voiceTime);
				} else {
					recordTxt.setText("0:" + voiceTime);
				}
			}
			if (msg.what == 49) {
				if (voiceTime == 60) {
					recordTxt.setText("0:" + voiceTime);
				}
				playBtn.setVisibility(View.VISIBLE);
				stopBtn.setVisibility(View.GONE);
				playBtn.setClickable(false);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						playBtn.setClickable(true);
					}
				}, 800);
			}
			//录音达到了60秒
			if (msg.what == 64) {
				//录音时间够了
				DialogUtil.ToastMsg(mContext, "只能录制60秒音频");
				if (time < 10) {
					recordTxt.setText("0:0" + time);
				} else {
					recordTxt.setText("0:" + time);
				}
				recordBtn.setVisibility(View.GONE);
				// Same call the record click makes, issued here once the counter reaches 60.
				recordBtn.initOrFinish();
				//开始播放录音
				playBtn.setVisibility(View.VISIBLE);
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.record_btn:
				// First click starts a new counter and calls initOrFinish; a second click while
				// the counter is alive sets stopCountFlag so it stops ticking.
				if (restartFlag == 1) {
					time = 0;
					stopCountFlag = 0;
					flag = 0;
					restartFlag = 0;
				}
				if (flag == 0) {
					mThread = new VoiceTimeChange();
					mThread.start();
				}
				if ((flag == 1) && mThread.isAlive()) {
					stopCountFlag = 1;
				}
				recordBtn.initOrFinish();
				flag = 1;
				break;
			case R.id.play_record_btn:
				if (strVoiceURL != null) {
					// Playback and its counter start together; the counter shows the stop button
					// until voiceTime reaches time.
					MediaUtil.playSound(strVoiceURL, v);
					stopVoiceFlag = 0;
					rThread = new RecordBackgroundChange();
					rThread.start();
				}
				break;
			case R.id.stop_record_btn:
				MediaUtil.stopSound(playBtn);
				stopVoiceFlag = 1;
				// Same one-second-lower label as the constructor, e.g. time 25 → "0:24", 60 →
				// "0:60".
				if (time <= 10) {
					recordTxt.setText("0:0" + String.valueOf(Math.max(time - 1, 0)));
				} else {
					recordTxt.setText("0:" + String.valueOf(time - 1));
				}
				if (time == 60) {
					recordTxt.setText("0:" + time);
				}
				handler.sendEmptyMessage(49);
				break;
			case R.id.cancel:
				MediaUtil.stopSound(playBtn);
				stopCountFlag = 1;
				recordBtn.cancel();
				// Discards the clip: stops playback and counting, cancels the recorder, posts the
				// delete event, then dismisses.
				sendDeleteMsg();
				dismiss();
				break;
			case R.id.confirm:
				BaseEventMsg msg = new BaseEventMsg();
				msg.setMsgId(3605);
				EventBus.getDefault().post(msg);
				dismiss();
				break;
			}
		}
	};

	/**
	 * 消息中心
	 * @param msg
	 */
	public void onEventMainThread(BaseEventMsg msg) {
		//通知数据已保存
		if (3606 == msg.getMsgId()) {//语音保存成功
			//开启播放任务
			rThread = new RecordBackgroundChange();
			rThread.start();
		} else if (3607 == msg.getMsgId()) {
			recordTxt.setText("0:00");
			restartFlag = 1;
			recordBtn.setBackgroundResource(R.drawable.audio_start);
		}
	}

	/**
	 * 将录音提交至服务器
	 * @param fileName
	 */
	public void commitVoice(String fileName, int duringTime) {
		// The upload result replaces strVoiceURL: the returned URL on success, null on failure.
		QiNiuUploadTask qiNiuUploadTask = new QiNiuUploadTask(this.mContext);
		qiNiuUploadTask.uploadFile(fileName, fileName, new QiNiuUploadTask.onUploadFinshListener() {

			@Override
			public void onSuccess(String retUrl, long retSize) {
				strVoiceURL = retUrl;
			}

			@Override
			public void onFailure() {
				strVoiceURL = null;
			}
		});
	}

	/**
	 * 获取录音的网址
	 * @return
	 */
	public String getVoiceUrl() {
		// Local file name after recording, the URL given to the constructor, or the commitVoice
		// result.
		return this.strVoiceURL != null ? this.strVoiceURL : null;
	}

	/**
	 * 获取录音时长
	 * @return
	 */
	public int getRecordTime() {
		// Seconds from the recording counter or from the constructor argument.
		return this.time != 0 ? this.time : 0;
	}

	@Override
	public void dismiss() {
		// Unregistering here pairs the register call in the constructor; a popup that is never
		// dismissed stays registered.
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 消息中心取消录音
	 */
	public void cancelRecord() {
		MediaUtil.stopSound(this.playBtn);
		this.stopCountFlag = 1;
		this.recordBtn.cancel();
	}

	/**
	 * 发送删除录音指令
	 */
	public void sendDeleteMsg() {
		BaseEventMsg msg = new BaseEventMsg();
		msg.setMsgId(3608);
		EventBus.getDefault().post(msg);
	}

	private class VoiceTimeChange extends Thread {
		@Override
		public void run() {
			super.run();
			// Ticks once per second: starting at time 0 it shows 0:00, sleeps, counts to 1, and so
			// on; on reaching 60 it sends 64 instead and stops. It also exits when stopCountFlag
			// is set or mThread points at a newer thread.
			while ((time <= 60) && (stopCountFlag == 0)) {
				//录音达到极限时间
				if (time == 60) {
					handler.sendEmptyMessage(64);
					break;
				}
				handler.sendEmptyMessage(32);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mThread != this) {
					break;
				}
				time++;
			}
		}
	}

	private class RecordBackgroundChange extends Thread {
		@Override
		public void run() {
			super.run();
			voiceTime = 0;
			// Counts voiceTime from 0 up to time; e.g. time 3 sends 48 at 0, 1 and 2, then 49 at
			// 3, about three seconds. Setting stopVoiceFlag or starting a newer thread ends it
			// early.
			while ((voiceTime <= time) && (stopVoiceFlag == 0)) {
				if (voiceTime >= time) {
					handler.sendEmptyMessage(49);
					break;
				}
				handler.sendEmptyMessage(48);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (rThread != this) {
					break;
				}
				voiceTime++;
			}
		}
	}

	/**
	 * 获取文件时长
	 * @return 返回文件时长
	 */
	public int getFileTime() {
		// Length passed by the record button's finish callback, 0 until a recording finishes.
		return this.duringTime != 0 ? this.duringTime : 0;
	}
}
