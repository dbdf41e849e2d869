// Stand-in for com.tencent.qcload.playersdk.ui.VideoRootFrame: a plain player view around android.widget.VideoView.
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

public class VideoRootFrame extends FrameLayout {
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_BUFFERED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_COMPLETED = 6;

    private final VideoView videoView;
    private final LinearLayout titleBar;
    private PlayerListener listener;
    private UiChangeInterface fullScreenHandler;
    private boolean statEnabled;
    private int statAppId;

    public VideoRootFrame(Context context) {
        this(context, null);
    }

    public VideoRootFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setMediaController(new MediaController(context));
        titleBar = new LinearLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        TextView btnFull = new TextView(context);
        btnFull.setText("全屏");
        btnFull.setTextColor(0xffffffff);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        btnFull.setPadding(pad, pad, pad, pad);
        btnFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenHandler != null) fullScreenHandler.OnChange();
            }
        });
        addView(btnFull, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) state(STATE_BUFFERING);
                        else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) state(STATE_BUFFERED);
                        return false;
                    }
                });
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        state(STATE_BUFFERED);
                    }
                });
                videoView.start();
                state(STATE_PLAYING);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0); // back to the start once played through
                state(STATE_COMPLETED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) listener.onError(new Exception("play error " + what + "/" + extra));
                return true;
            }
        });
    }

    private void state(int state) {
        if (listener != null) listener.onStateChanged(state);
    }

    /** Playback statistics belong to the outside service; the stand-in only keeps the setting. */
    public void enableStat(boolean enabled) {
        statEnabled = enabled;
    }

    public void initStat(int appId) {
        statAppId = appId;
    }

    /** Icon buttons in the title bar, each running its action when tapped. */
    public void setMenu(List<TitleMenu> menus) {
        titleBar.removeAllViews();
        for (final TitleMenu m : menus) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(m.iconId);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m.action != null) m.action.action();
                }
            });
            titleBar.addView(iv);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setToggleFullScreenHandler(UiChangeInterface handler) {
        fullScreenHandler = handler;
    }

    /** Plays the first video of the list; the state goes to buffering until it is prepared. */
    public void play(List<VideoInfo> videos) {
        // Only the first VideoInfo is played and no way to switch to another entry is offered,
        // while the library's player lets the viewer pick among the given videos, such as other
        // definitions.
        if (videos == null || videos.isEmpty()) return;
        state(STATE_BUFFERING);
        videoView.setVideoURI(Uri.parse(videos.get(0).url));
    }

    /** Seeks to the given second. */
    public void seekTo(int seconds) {
        videoView.seekTo(seconds * 1000);
    }

    /** Current position in seconds. */
    public int getCurrentTime() {
        return videoView.getCurrentPosition() / 1000;
    }

    /** Full screen means landscape here. */
    public boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void release() {
        videoView.stopPlayback();
    }
}
