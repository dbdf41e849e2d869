package com.sm.kid.mybaby.common;

import android.app.Activity;
import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import com.amap.api.location.AMapLocation;
import com.photoselector.model.PhotoModel;
import com.sm.kid.mybaby.common.ui.LocationSelectorActivity;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.crop.Crop;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.module.health.ui.HealthRecordIndexActivity;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.more.ui.PrivateInfoActivity;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.school.entity.AlbumData;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.ui.ClassCircleCreateActivity;
import org.junit.Before;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.MyGridViewAdapter;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.ui.HTMLActivity;
import com.sm.kid.mybaby.common.ui.ImageBrowserActivity;
import com.sm.kid.mybaby.common.ui.TXVideoPlayer;
import com.sm.kid.mybaby.common.util.AdvertisementUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.ui.BabyVoteCreateActivity;
import com.sm.kid.mybaby.module.home.ui.GuideActivity;
import com.sm.kid.mybaby.module.more.ui.CollectionActivity;
import com.sm.kid.mybaby.module.school.entity.ChildCareKnowledgeModel;
import com.sm.kid.mybaby.module.school.entity.Photo;
import com.sm.kid.mybaby.module.school.ui.AllFunctionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs K6–K15: web pages, video player, photo browser, media capture, recorder, pickers, ads. */
public class CommonJobsTest extends JobTest {

    /** A mounted SD card, and the media scanner that file:// camera outputs are handed to. */
    @Before
    public void sdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    public static class MediaScanner extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) { // keeps the file Uri
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    // ---------------------------------------------------------------- K6 / K8 web pages

    @Test
    public void webPageLoadsWithShareAndWalksBackThroughHistory() {
        logIn();
        Activity menu = launch(AllFunctionActivity.class);
        click(menu, R.id.littleWeb);
        HTML5Activity web = (HTML5Activity) follow(menu);
        WebView wv = (WebView) web.findViewById(R.id.chart_f10_webview);
        assertEquals("http://platform.kidschool.example/html/app/website/homePage.html?platformId="
                + UserSingleton.getInstance().getPlatformId(), shadowOf(wv).getLastLoadedUrl());
        assertEquals(UserSingleton.getInstance().getPlatformName(), text(web, R.id.title));
        assertEquals("分享", text(web, R.id.right_btn));

        shadowOf(wv).setCanGoBack(true); // the user followed a link in the page
        click(web, R.id.back);
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(web.isFinishing());
        assertEquals(View.VISIBLE, web.findViewById(R.id.close).getVisibility());
        click(web, R.id.close);
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageLinksOpenPlayerVoteShareAndAlipay() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTML5Activity.class);
        intent.putExtra("urlstr_html", "http://platform.kidapp.example/vote/7.html");
        HTML5Activity web = launch(HTML5Activity.class, intent);
        WebView wv = (WebView) web.findViewById(R.id.chart_f10_webview);
        WebViewClient client = shadowOf(wv).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(wv, "http://platform.kidapp.example/video?url=http://v.example/a.mp4&mediaType=MP4"));
        Intent play = shadowOf(web).getNextStartedActivity();
        assertEquals(TXVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("http://v.example/a.mp4", play.getStringExtra(TXVideoPlayer.P_URL));
        assertEquals("MP4", play.getStringExtra(TXVideoPlayer.P_MEDIA_TYPE));

        assertTrue(client.shouldOverrideUrlLoading(wv, "http://platform.kidapp.example/app/family/appJoinVote?voteId=42&userId=1001"));
        Intent vote = shadowOf(web).getNextStartedActivity();
        assertEquals(BabyVoteCreateActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals(42L, vote.getLongExtra("voteId", 0));

        assertTrue(client.shouldOverrideUrlLoading(wv, "http://platform.kidapp.example/app/family/voteShare?url=http://platform.kidapp.example/vote/7.html"));
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no Alipay app here
        assertTrue(client.shouldOverrideUrlLoading(wv, "alipays://platformapi/startapp?appId=1"));
        assertEquals("未检测到支付宝客户端，请安装后重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        assertFalse(client.shouldOverrideUrlLoading(wv, "http://platform.kidapp.example/vote/8.html"));
    }

    @Test
    public void articlePageOffersShareAndRankPageDoesNot() {
        MainAppActivity main = logIn();
        ListView list = ((com.sm.kid.common.view.pulltorefresh.PullToRefreshListView)
                fragmentView(main, R.id.ly4Fragment4).findViewById(R.id.ptrListView)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int pos = list.getHeaderViewsCount();
        ChildCareKnowledgeModel article = (ChildCareKnowledgeModel) list.getItemAtPosition(pos);
        list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
        HTMLActivity page = (HTMLActivity) follow(main);
        assertEquals(article.getKnowContentUrl(), shadowOf((WebView) page.findViewById(R.id.chart_f10_webview)).getLastLoadedUrl());
        assertEquals("育儿知识", text(page, R.id.title));
        click(page, R.id.right_btn);
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        click(main, R.id.lyClassRank);
        HTMLActivity rank = (HTMLActivity) follow(main);
        assertEquals("班级排行", text(rank, R.id.title));
        assertEquals(View.GONE, rank.findViewById(R.id.right_btn).getVisibility());
    }

    // ---------------------------------------------------------------- K9 video player

    @Test
    public void videoPlayerResumesWhereTheUserLeft() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TXVideoPlayer.class);
        intent.putExtra(TXVideoPlayer.P_URL, "http://childmanager.example/album/9605.mp4");

        ActivityController<TXVideoPlayer> first = Robolectric.buildActivity(TXVideoPlayer.class, intent).setup();
        VideoView video = prepared(first.get());
        assertEquals("http://childmanager.example/album/9605.mp4", shadowOf(video).getVideoURIString());
        assertEquals(0, video.getCurrentPosition());
        video.seekTo(42000); // the user watches up to 0:42 and leaves
        first.pause().stop().destroy();

        ActivityController<TXVideoPlayer> second = Robolectric.buildActivity(TXVideoPlayer.class, intent).setup();
        VideoView resumed = prepared(second.get());
        assertEquals(42000, resumed.getCurrentPosition());
        shadowOf(resumed).getOnCompletionListener().onCompletion(null); // played to the end
        assertTrue(second.get().isFinishing());
        second.destroy();

        ActivityController<TXVideoPlayer> third = Robolectric.buildActivity(TXVideoPlayer.class, intent).setup();
        assertEquals(0, prepared(third.get()).getCurrentPosition());
    }

    // ---------------------------------------------------------------- K10 photo browser

    @Test
    public void photoBrowserAddsToCollectionWhichListsIt() {
        MainAppActivity main = logIn();
        click(main, R.id.lyAlbum);
        Activity album = follow(main);
        ListView days = (ListView) album.findViewById(R.id.swipe_target);
        waitFor(() -> days.getAdapter().getCount() > 0);
        GridView photos = (GridView) days.getAdapter().getView(0, null, days).findViewById(R.id.gvDatePhoto);
        Photo photo = (Photo) photos.getAdapter().getItem(1); // the newest is a video, then photos
        assertEquals("P", photo.getMediaType());
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.photoImg).performClick();
        ImageBrowserActivity browser = (ImageBrowserActivity) follow(album);
        assertNotNull(withText(browser, "2/" + photos.getAdapter().getCount()));

        withText(browser, "收藏").performClick();
        waitFor(() -> "收藏成功".equals(lastToast()));

        FragmentActivity collection = launch(CollectionActivity.class);
        GridView grid = (GridView) collection.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_target);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(photo.getPhotoUrl(), ((MyGridViewAdapter) grid.getAdapter()).getMediaData().get(0).getImageURL());
    }

    // ---------------------------------------------------------------- K11 photos and video

    @Test
    public void takenPhotoJoinsThePostAndOpensInTheBrowser() throws Exception {
        logIn();
        ClassCircleCreateActivity post = launch(ClassCircleCreateActivity.class);
        GridView grid = (GridView) post.findViewById(R.id.gridView);
        Intent camera = choose(post, R.id.btnTakePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shoot(camera, 64, 48);
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> grid.getAdapter().getCount() == 2);

        grid.performItemClick(null, 0, 0);
        ImageBrowserActivity browser = (ImageBrowserActivity) follow(post);
        assertEquals(null, withText(browser.getWindow().getDecorView(), "收藏"));
        String stored = post.getListPhoto().get(0).getFilePath();
        assertTrue(stored, stored.startsWith(FileNameConfig.FILE_IMAGE_PATH) && new File(stored).length() > 0);
        @SuppressWarnings("unchecked")
        List<MediaPlayEntity> shown = (List<MediaPlayEntity>) browser.getIntent().getSerializableExtra("mediaData");
        assertEquals("file://" + stored, shown.get(0).getImageURL());
    }

    @Test
    public void pickedPhotosAndOneShortVideoJoinThePost() throws Exception {
        logIn();
        ClassCircleCreateActivity post = launch(ClassCircleCreateActivity.class);
        GridView grid = (GridView) post.findViewById(R.id.gridView);
        Intent picker = choose(post, R.id.btnSelectPhoto);
        assertEquals(9, picker.getIntExtra("limitCount", 0));
        ArrayList<PhotoModel> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + i + ".jpg");
            picture(f, 40, 30);
            picked.add(new PhotoModel(f.getPath()));
        }
        Bundle photos = new Bundle();
        photos.putSerializable("photos", picked);
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(photos));
        waitFor(() -> grid.getAdapter().getCount() == 3);

        Intent recorder = choose(post, R.id.btnTakeVideo);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.getAction());
        Uri video = recorder.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new FileOutputStream(video.getPath()).close();
        shadowOf(post).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(video));
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals(video.getPath(), post.getListPhoto().get(2).getVideoPath());

        grid.performItemClick(null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTakeVideo).performClick();
        assertEquals("只能录制一段小视频!", lastToast());
    }

    @Test
    public void cameraOpensOnceItsPermissionIsGrantedElseOffersTheSettings() throws Exception {
        logIn();
        ClassCircleCreateActivity post = launch(ClassCircleCreateActivity.class);
        Intent first = choose(post, R.id.btnTakePhoto);
        // As when the camera was busy: permission is asked and no file is handed to a camera yet.
        new File(((Uri) first.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        post.onRequestPermissionsResult(post.PHOTO_REQUEST_TAKE_PHOTO_PERMISS, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(post).getNextStartedActivity().getAction());

        post.onRequestPermissionsResult(post.PHOTO_REQUEST_TAKE_PHOTO_PERMISS, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否去打开相机权限？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(post).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + post.getPackageName(), settings.getDataString());
    }

    @Test
    public void portraitPhotoIsCroppedSquare() throws Exception {
        logIn();
        Activity info = launch(PrivateInfoActivity.class);
        click(info, R.id.right_btn); // 编辑
        click(info, R.id.imgHeader);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnTakeVideo).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        shoot(camera, 80, 40);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        Intent cropIntent = shadowOf(info).peekNextStartedActivity();
        Activity crop = follow(info);
        withText(crop, "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri out = Crop.getOutput(shadowOf(crop).getResultIntent());
        Bitmap cropped = BitmapFactory.decodeFile(out.getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());
        shadowOf(info).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    // ---------------------------------------------------------------- K12 voice

    @Test
    public void voiceRecordingGoesWithThePost() {
        logIn();
        ClassCircleCreateActivity post = launch(ClassCircleCreateActivity.class);
        click(post, R.id.record_button);
        assertEquals("尚未开启录音权限", lastToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(post, R.id.record_button);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.record_btn).performClick();
        popup.findViewById(R.id.record_btn).performClick(); // under a second: dropped
        assertEquals("0:00", ((TextView) popup.findViewById(R.id.record_time)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.play_record_btn).getVisibility());

        popup.findViewById(R.id.record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        popup.findViewById(R.id.record_btn).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.play_record_btn).getVisibility());
        popup.findViewById(R.id.confirm).performClick();
        settle();

        click(post, R.id.right_btn); // 发布 with the recording only
        assertEquals("消息稍后自动上传", lastToast());
        @SuppressWarnings("unchecked")
        List<ClassCircleIndex> queued = (List<ClassCircleIndex>) SharePreferenceUtil.readObject(post, UploadQueueConfig.REMARK_CLASSCIRCLE);
        String voice = queued.get(queued.size() - 1).getVoiceUrl();
        assertTrue(voice, voice.startsWith(FileNameConfig.FILE_RECORD_PATH) && voice.endsWith(".amr"));
    }

    // ---------------------------------------------------------------- K13 pickers, month picker

    @Test
    public void heightAndWeightPickersFillTheRecord() {
        logIn();
        Activity index = launch(HealthRecordIndexActivity.class);
        click(index, R.id.right_btn);
        Activity edit = follow(index);

        click(edit, R.id.heightt_TextView);
        Intent asked = shadowOf(edit).peekNextStartedActivity();
        Activity height = follow(edit);
        assertEquals("100", text(height, R.id.height_value));
        click(height, R.id.right_btn);
        shadowOf(edit).receiveResult(asked, shadowOf(height).getResultCode(), shadowOf(height).getResultIntent());
        assertEquals("100", text(edit, R.id.heightt_TextView));

        click(edit, R.id.weigh_TextView);
        asked = shadowOf(edit).peekNextStartedActivity();
        Activity weight = follow(edit);
        assertEquals("15.0", text(weight, R.id.weight_value));
        View ruler = weight.findViewById(R.id.weight_scrollview);
        ruler.scrollTo(ruler.getScrollX() + Math.round(5 * 8 * weight.getResources().getDisplayMetrics().density), 0);
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        settle();
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        assertEquals("15.5", text(weight, R.id.weight_value));
        click(weight, R.id.right_btn);
        shadowOf(edit).receiveResult(asked, shadowOf(weight).getResultCode(), shadowOf(weight).getResultIntent());
        assertEquals("15.5", text(edit, R.id.weigh_TextView));
    }

    @Test
    public void monthPickerShowsThatMonthsClassPhotos() {
        MainAppActivity main = logIn();
        click(main, R.id.lyAlbum);
        Activity album = follow(main);
        ListView days = (ListView) album.findViewById(R.id.swipe_target);
        waitFor(() -> days.getAdapter().getCount() > 0);
        click(album, R.id.secondView);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), dialog.getDatePicker().getMonth());
        dialog.updateDate(2026, Calendar.OCTOBER, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2026年10月", text(album, R.id.txtCurDay));
        waitFor(() -> days.getAdapter().getCount() == 1
                && ((AlbumData) days.getAdapter().getItem(0)).getListPhoto().get(0).getPhotoUrl().contains("/album/960"));
        assertEquals(2, ((AlbumData) days.getAdapter().getItem(0)).getListPhoto().size());
    }

    // ---------------------------------------------------------------- K14 place

    @Test
    public void placePickerReturnsTheChosenPlace() {
        logIn();
        ClassCircleCreateActivity post = launch(ClassCircleCreateActivity.class);
        click(post, R.id.lyPlacePick);
        Intent asked = shadowOf(post).peekNextStartedActivity();
        LocationSelectorActivity places = (LocationSelectorActivity) follow(post);
        AMapLocation fix = new AMapLocation("gps"); // what the location service reports
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setPoiName("阳光幼儿园");
        fix.setAddress("上海市黄浦区人民路1号");
        fix.setStreet("人民路");
        fix.setCity("上海市");
        places.onLocationChanged(fix);
        ListView list = (ListView) places.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(31.2304, shadowOf(places).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
        shadowOf(post).receiveResult(asked, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("阳光幼儿园", text(post, R.id.txtLocation));
    }

    // ---------------------------------------------------------------- K15 ads

    @Test
    public void launchAdShowsOnTheNextStartAndOpensItsPage() {
        logIn();
        waitFor(() -> AdvertisementUtil.getAdvLauncher(RuntimeEnvironment.getApplication()) != null);
        GuideActivity guide = launch(GuideActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.txtAdvClose).getVisibility());
        click(guide, R.id.imgAdvDisplay);
        Intent last = null;
        for (Intent i; (i = shadowOf(guide).getNextStartedActivity()) != null; ) last = i;
        assertEquals(HTML5Activity.class.getName(), last.getComponent().getClassName());
        assertEquals("http://platform.kidapp.example/adv/14001.html", last.getStringExtra("urlstr_html"));
    }

    @Test
    public void classBannerOpensItsPageAndStaysClosed() {
        logIn();
        waitFor(() -> AdvertisementUtil.getAdvBanner(RuntimeEnvironment.getApplication()) != null);
        MainAppActivity main = launch(MainAppActivity.class);
        View banner = main.findViewById(R.id.ryAdvDisplay);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals("http://platform.kidapp.example/adv/14002.html", shadowOf(main).getNextStartedActivity().getStringExtra("urlstr_html"));
        click(main, R.id.imgAdvClose);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, launch(MainAppActivity.class).findViewById(R.id.ryAdvDisplay).getVisibility());
    }

    @Test
    public void alertAdShowsOnceOverTheMainScreen() {
        logIn();
        waitFor(() -> AdvertisementUtil.getAdvBanner(RuntimeEnvironment.getApplication()) != null);
        MainAppActivity main = launch(MainAppActivity.class);
        ViewGroup alert = (ViewGroup) main.findViewById(R.id.ryAdvAlert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        alert.getChildAt(0).performClick(); // the live ad, not the expired one
        assertEquals("http://platform.kidapp.example/adv/14004.html", shadowOf(main).getNextStartedActivity().getStringExtra("urlstr_html"));
        assertEquals(View.GONE, alert.getVisibility());
        assertEquals(View.GONE, launch(MainAppActivity.class).findViewById(R.id.ryAdvAlert).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the post's add cell and a button of the photo dialog; returns what it started. */
    private static Intent choose(Activity post, int button) {
        GridView grid = (GridView) post.findViewById(R.id.gridView);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(post).getNextStartedActivity();
    }

    /** The camera app writes its picture to the file it was given. */
    private static void shoot(Intent camera, int w, int h) throws Exception {
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), w, h);
    }

    private static void picture(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View fragmentView(FragmentActivity a, int containerId) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(containerId);
        return f.getView();
    }

    /** The first view whose text starts with the given text. */
    private static View withText(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text, v);
        return v;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The player's video, prepared as the media framework reports it. */
    private static VideoView prepared(TXVideoPlayer player) {
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.player)).getChildAt(0);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        settle();
        return video;
    }
}
