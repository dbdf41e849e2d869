/*
 * Plays a url through one static MediaPlayer and keeps the url, icon and view of the current
 * playback in static fields, so stopSound can release the player and undo their look. playVoice
 * and playSound each call stopSound before play; play prepares asynchronously and starts on
 * prepared. Completion, an error or a failed setup each end in stopSound, which leaves every field
 * null.
 */
package com.sm.kid.mybaby.common.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sm.kid.common.util.DialogUtil;

/**
 * One shared MediaPlayer for voice notes and recorded sounds: starting a new one stops the one
 * playing. While a voice plays, its icon's animation runs; while a sound plays, its view is
 * selected.
 */
public class MediaUtil {

    private static MediaPlayer mPlayer;
    private static String mCurUrl;
    private static ImageView mCurIcon;
    private static View mCurView;

    /**
     * 播放语音. Tapping the voice that is playing stops it. icon may be null.
     */
    public static void playVoice(final Context context, String url, ImageView icon) {
        // Read before stopSound, which clears mPlayer and mCurUrl. For example, a tap on voice A
        // while A plays gives true, so A stops and nothing restarts; the next tap finds mPlayer
        // null and plays A again. url must not be null.
        boolean isSame = mPlayer != null && url.equals(mCurUrl);
        stopSound();
        if (isSame) {
            return;
        }
        mCurIcon = icon;
        setIconAnim(icon, true);
        play(context, url);
    }

    /**
     * 播放录音
     */
    public static void playSound(String url, View view) {
        stopSound();
        mCurView = view;
        // view must be non-null; stopSound clears its selected state.
        view.setSelected(true);
        // A null context means no failure toast for recorded sounds.
        play(null, url);
    }

    /**
     * 停止播放
     */
    public static void stopSound() {
        if (mPlayer != null) {
            try {
                // stop throws while the player is still preparing; release still runs.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
        mCurUrl = null;
        setIconAnim(mCurIcon, false);
        mCurIcon = null;
        if (mCurView != null) {
            mCurView.setSelected(false);
            mCurView = null;
        }
    }

    /**
     * Clears the button's selected state as well as the tracked view's.
     */
    public static void stopSound(Button button) {
        stopSound();
        button.setSelected(false);
    }

    private static void play(final Context context, String url) {
        // Both fields are set before preparing, so a later playVoice can compare urls and
        // stopSound can release a player that has not started yet.
        mCurUrl = url;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the current player tears down the shared state, so a callback from an older
                // player cannot stop a newer playback.
                if (mp == mPlayer) {
                    stopSound();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mPlayer) {
                    stopSound();
                    if (context != null) {
                        DialogUtil.ToastMsg(context, "语音播放失败");
                    }
                }
                // Returning true marks the error as handled, so the completion listener is not
                // called for it as well.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad url or source fails here and resets the state at once.
            stopSound();
            if (context != null) {
                DialogUtil.ToastMsg(context, "语音播放失败");
            }
        }
    }

    private static void setIconAnim(ImageView icon, boolean isStart) {
        if (icon == null) {
            return;
        }
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            if (isStart) {
                anim.start();
            } else {
                anim.stop();
                // Frame 0 is shown again so the icon looks idle.
                anim.selectDrawable(0);
            }
        }
    }
}
