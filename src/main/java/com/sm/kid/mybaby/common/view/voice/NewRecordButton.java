/*
 * Records voice from the microphone to mSavePath as AMR narrow-band, toggled by initOrFinish.
 * mRecorder is non-null exactly while a recording runs: startRecording sets it, and both a failed
 * start and releaseRecorder set it back to null, so the next press starts again. While recording,
 * mCurrentView is marked selected. On finish, the length is measured from mStartTime; takes that
 * are too short delete the file and post an event instead of calling the listener.
 */
package com.sm.kid.mybaby.common.view.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.sm.kid.mybaby.common.entity.BaseEventMsg;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Voice-note button: each initOrFinish() either starts recording (AMR) to the save path or stops
 * and reports the file with its length in seconds. A recording under one second is dropped and
 * event 3607 tells the popup to start over.
 */
public class NewRecordButton extends Button {

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int duringTime);
    }

    private static final int MIN_SECONDS = 1;

    private String mSavePath;
    private NewRecordButton mCurrentView;
    private OnFinishedRecordListener mListener;
    private MediaRecorder mRecorder;
    /**
     * Taken from elapsedRealtime, which a wall-clock change does not move.
     */
    private long mStartTime;

    public NewRecordButton(Context context) {
        super(context);
    }

    public NewRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSavePath(String path) {
        mSavePath = path;
    }

    /**
     * The view that shows the recording state (selected while recording).
     */
    public void setCurrentView(NewRecordButton view) {
        mCurrentView = view;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        mListener = listener;
    }

    /**
     * Path of the recorded file.
     */
    public String getVoiceFileName() {
        return mSavePath;
    }

    public void initOrFinish() {
        if (mRecorder == null) {
            startRecording();
        } else {
            finishRecording();
        }
    }

    /**
     * Stops a running recording and deletes its file.
     */
    public void cancel() {
        // With no recording running, only the file is removed.
        if (mRecorder != null) {
            releaseRecorder();
        }
        deleteFile();
    }

    private void startRecording() {
        File file = new File(mSavePath);
        // Creates any missing folders so the recorder can open the output file.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mSavePath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            setRecordingState(true);
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void finishRecording() {
        // Measured before stopping and truncated to whole seconds: 1.9 s gives 1 and the take is
        // kept, while 0.8 s gives 0 and the take is dropped.
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        releaseRecorder();
        if (seconds < MIN_SECONDS) {
            deleteFile();
            BaseEventMsg msg = new BaseEventMsg();
            msg.setMsgId(3607);
            EventBus.getDefault().post(msg);
            return;
        }
        if (mListener != null) {
            mListener.onFinishedRecord(mSavePath, seconds);
        }
    }

    private void releaseRecorder() {
        // Release and reset still run when stop throws, so a failed stop returns the button to
        // idle.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
        setRecordingState(false);
    }

    private void setRecordingState(boolean recording) {
        if (mCurrentView != null) {
            mCurrentView.setSelected(recording);
        }
    }

    private void deleteFile() {
        // With no path set, nothing is deleted.
        if (mSavePath != null) {
            new File(mSavePath).delete();
        }
    }
}
