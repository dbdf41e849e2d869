/*
 * Plays one media URL from the launching intent in a video SDK player frame and resumes from a
 * stored position. readyPlayVideo checks the URL. For URLs containing a given substring it first
 * fetches stream info in the background and may switch to landscape; either way it then sets the
 * layout and calls startPlayVideo. startPlayVideo configures the player and registers a listener
 * that toggles the progress view, seeks once to the saved position and clears it on completion.
 * Positions are kept in one shared-preferences map keyed by URL, and onDestroy writes the current
 * position there.
 */
package com.sm.kid.mybaby.common.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.VideoFileInfoModel;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.util.AdvertisementUtil;
import com.sm.kid.mybaby.common.util.MediaUtil;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.tencent.qcload.playersdk.ui.PlayerActionInterface;
import com.tencent.qcload.playersdk.ui.TitleMenu;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TXVideoPlayer extends BaseActivity {
    private VideoRootFrame player;
    private View ryProgress;
    private boolean isStarting = false;
    /**
     * Set only when the completion state arrives, so onDestroy does not overwrite the cleared
     * position with the final one.
     */
    private boolean isCompleted = false;
    private static final String KEY_STORE_PLAYER = "KEY_STORE_PLAYER";

    public static final String P_URL = "P_URL";
    public static final String P_TITLE = "P_TITLE";
    public static final String P_MEDIA_TYPE = "P_MEDIA_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(R.color.black);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.black);
        MediaUtil.stopSound();

        readyPlayVideo();

    }

    /**
     * An empty or missing URL finishes the activity before any layout is set, so player stays null
     * and onDestroy saves nothing.
     */
    private void readyPlayVideo() {
        final String urlStr = getIntent().getStringExtra(P_URL);
        if (TextUtils.isEmpty(urlStr)) {
            DialogUtil.ToastMsg(this, "视频地址为空，已停止播放");
            finish();
            return;
        }

        // Only URLs containing this substring go through the stream-info lookup; all others set
        // the layout and start playing at once, with no orientation request.
        if (!urlStr.contains("video.example")) {// 不是某些私有服务器
            setContentView(R.layout.activity_tx_videoplayer);
            startPlayVideo(urlStr);
        } else {
            new AsyncTaskWithProgressT<VideoFileInfoModel>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setMessageText("数据加载中，请等待...");
                }

                @Override
                protected VideoFileInfoModel doInBackground(Void... params) {
                    VideoFileInfoModel videoFileInfoModel = null;
                    try {
                        // Any exception leaves the result null, which onPostExecute treats the
                        // same as missing stream data.
                        videoFileInfoModel = AdvertisementUtil.getVideoFileInfoModel(urlStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return videoFileInfoModel;
                }

                @Override
                protected void onPostExecute(VideoFileInfoModel result) {
                    super.onPostExecute(result);

                    // If the activity was finished while loading, no layout is set and player
                    // stays null.
                    if(!isFinishing()){
                        setContentView(R.layout.activity_tx_videoplayer);
                        // Any missing stream list or non-positive size of the first stream plays
                        // without changing orientation. A 1280x720 stream requests landscape,
                        // while a 720x1280 stream keeps the current orientation.
                        if (result == null || result.getStreams() == null || result.getStreams().size() <= 0 || result.getStreams().get(0).getWidth() <= 0
                                || result.getStreams().get(0).getHeight() <= 0) {
                            startPlayVideo(urlStr);

                        } else {
                            if (result.getStreams().get(0).getWidth() > result.getStreams().get(0).getHeight()) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }

                            startPlayVideo(urlStr);
                        }
                    }
                }
            }.setContext(this).setCancelable(false).executeImmediately();
        }
    }

    /**
     * Must run after setContentView, since it looks up ryProgress and player in the inflated
     * layout.
     */
    private void startPlayVideo(final String urlStr) {
        ryProgress = findViewById(R.id.ryProgress);
        player = (VideoRootFrame) findViewById(R.id.player);

        player.enableStat(true);
        player.initStat(10040264);

        // A single back-icon menu entry whose action finishes the activity.
        List<TitleMenu> ms = new ArrayList<TitleMenu>();
        TitleMenu menu2 = new TitleMenu();
        menu2.iconId = R.drawable.nav_back;
        menu2.action = new PlayerActionInterface() {
            @Override
            public void action() {
                finish();
            }
        };
        ms.add(menu2);
        player.setMenu(ms);
        List<VideoInfo> videos_list = new ArrayList<VideoInfo>();
        VideoInfo video;
        // Matching ignores case: "mp4" becomes "MP4". A null extra becomes "", and an empty or
        // unrecognised value leaves video.type as VideoInfo sets it by default.
        String mediaType = getIntent().getStringExtra(P_MEDIA_TYPE);
        if (mediaType != null) {
            mediaType = mediaType.toUpperCase();
        } else {
            mediaType = "";
        }

        video = new VideoInfo();
        video.description = "";
        video.url = urlStr;
        if ("MP4".equals(mediaType)) {
            video.type = VideoInfo.VideoType.MP4;
        } else if ("TS".equals(mediaType)) {
            video.type = VideoInfo.VideoType.TS;
        } else if ("HLS".equals(mediaType)) {
            video.type = VideoInfo.VideoType.HLS;
        } else if ("MP3".equals(mediaType)) {
            video.type = VideoInfo.VideoType.MP3;
        } else if ("AAC".equals(mediaType)) {
            video.type = VideoInfo.VideoType.AAC;
        } else if ("FMP4".equals(mediaType)) {
            video.type = VideoInfo.VideoType.FMP4;
        } else if ("WEBM".equals(mediaType)) {
            video.type = VideoInfo.VideoType.WEBM;
        } else if ("MKV".equals(mediaType)) {
            video.type = VideoInfo.VideoType.MKV;
        } else if ("TS".equals(mediaType)) {
            video.type = VideoInfo.VideoType.TS;
        }

        // The play list always holds exactly this one entry.
        videos_list.add(video);

        player.setListener(new PlayerListener() {
            @Override
            public void onStateChanged(int state) {
                // State 3 shows the progress view and 4 hides it. The case that hides it and seeks
                // uses 5, and 6 ends playback.
                switch (state) {
                case 3:
                    showProgressDialog();
                    break;
                case 4:
                    dismissProgressDialog();
                    break;
                case 5:
                    dismissProgressDialog();
                    // 首次开始播放时跳到上次观看的位置
                    if (!isStarting) {
                        isStarting = true;
                        int watchTime = readWatchTime(urlStr);
                        if (watchTime > 5) {
                            player.seekTo(watchTime);
                            showProgressDialog();
                        }
                    }
                    break;
                case 6: {
                    // Reads the URL from the intent again. Storing 0 makes the next readWatchTime
                    // return 0, below the seek threshold, so the next play starts from the
                    // beginning.
                    String urlStr = getIntent().getStringExtra(P_URL);
                    saveWatchTime(urlStr, 0);
                    isCompleted = true;
                    finish();
                    break;
                }
                default:
                    break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                dismissProgressDialog();
                DialogUtil.ToastMsg(TXVideoPlayer.this, "视频加载失败，请重试...");
            }
        });
        player.play(videos_list);

        player.setToggleFullScreenHandler(new UiChangeInterface() {
            @Override
            public void OnChange() {
                // Requests portrait while the player reports full screen and landscape otherwise,
                // so each toggle flips the orientation.
                if (player.isFullScreen()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * ryProgress is null when startPlayVideo never ran, yet onDestroy still calls
     * dismissProgressDialog.
     */
    private void showProgressDialog() {
        if (ryProgress != null) {
            ryProgress.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog() {
        if (ryProgress != null) {
            ryProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // player is null when the layout was never set. A position is saved only if it is
        // positive and playback did not complete. Clearing the field stops a second release.
        if (player != null) {
            String urlStr = getIntent().getStringExtra(P_URL);
            int watchTime = player.getCurrentTime();
            if (watchTime > 0 && !isCompleted) {
                saveWatchTime(urlStr, watchTime);
            }
            player.release();
            player = null;
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns 0 when the map or the URL's entry is missing. A stored value that is not an integer
     * makes Integer.parseInt throw NumberFormatException.
     */
    private int readWatchTime(String urlStr) {
        int watchTime = 0;
        Map<String, String> mapStore = SharePreferenceUtil.getMapDataByKey(this, KEY_STORE_PLAYER);
        if (mapStore != null && mapStore.get(urlStr) != null) {
            watchTime = Integer.parseInt(mapStore.get(urlStr).toString());
        }
        return watchTime;
    }

    /**
     * Reads the whole map, replaces this URL's entry and writes the map back, so each URL keeps at
     * most one position.
     */
    private void saveWatchTime(String urlStr, int watchTime) {
        Map<String, String> mapStore = SharePreferenceUtil.getMapDataByKey(this, KEY_STORE_PLAYER);
        if (mapStore == null) {
            mapStore = new HashMap<String, String>();
        }
        mapStore.put(urlStr, String.valueOf(watchTime));
        SharePreferenceUtil.saveMapToSharePreference(this, KEY_STORE_PLAYER, mapStore);
    }
}
