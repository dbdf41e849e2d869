/*
 * Drives the app's shared screens end to end under Robolectric. Each test signs in through the
 * inherited helpers and opens or follows screens. It then feeds them the callbacks that the
 * framework or other apps would deliver: WebView URL routing, media prepared and completion
 * events, activity and permission results, location fixes and touch events. Finally it asserts on
 * started intents, dialogs, toasts and view state. The setup before each test mounts external
 * storage and registers MediaScanner, and the private steps at the end build a new post screen,
 * pick photo dialog buttons, write JPEG files to capture targets and hand a screen's result back
 * to its caller.
 */
package com.sm.kid.mybaby.common;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.amap.api.location.AMapLocation;
import com.photoselector.model.PhotoModel;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.MyGridViewAdapter;
import com.sm.kid.mybaby.common.ui.LocationSelectorActivity;
import com.sm.kid.mybaby.common.ui.TXVideoPlayer;
import com.sm.kid.mybaby.common.util.AdvertisementUtil;
import com.sm.kid.mybaby.common.view.crop.Crop;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.ui.HealthRecordIndexActivity;
import com.sm.kid.mybaby.module.home.ui.GuideActivity;
import com.sm.kid.mybaby.module.more.ui.*;
import com.sm.kid.mybaby.module.school.entity.*;
import com.sm.kid.mybaby.module.school.ui.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Jobs K6–K15: web pages, video player, photo browser, photos and video, voice, pickers, ads. */
public class CommonJobsTest extends JobTest {

    /** A mounted SD card, and the media scanner the framework hands file:// capture targets to. */
    @Before
    public void sdCard() {
        // Robolectric resets shadow state between tests, so the storage state and the provider
        // registration are repeated before each test rather than done once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner under the media store authority, so calls made to that authority
        // reach MediaScanner.call and get an answer.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    // K6: the school website loads, shares, goes back through history; its links open player, vote, Alipay
    @Test
    public void webPageLoadsGoesBackAndHandsLinksToTheApp() {
        logIn();
        Activity menu = launch(AllFunctionActivity.class);
        click(menu, R.id.littleWeb);
        Activity web = follow(menu);
        WebView wv = (WebView) web.findViewById(R.id.chart_f10_webview);
        // The home page must carry the signed-in user's platform id as its query; endsWith keeps
        // the check independent of the host part.
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("homePage.html?platformId=" + UserSingleton.getInstance().getPlatformId()));
        click(web, R.id.right_btn);
        // The right button opens the share chooser as an alert dialog, identified by its title.
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The client is read from the shadow so its URL routing can be called directly, the way
        // WebView calls it when a link is followed.
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // A true return means the app handled the URL itself; the url and mediaType query values
        // must arrive as the player's two extras, joined with | so one assertion checks both.
        assertTrue(client.shouldOverrideUrlLoading(wv, "http://platform.kidapp.example/video?url=http://v.example/a.mp4&mediaType=MP4"));
        Intent play = shadowOf(web).getNextStartedActivity();
        assertEquals("http://v.example/a.mp4|MP4", play.getStringExtra(TXVideoPlayer.P_URL) + "|" + play.getStringExtra(TXVideoPlayer.P_MEDIA_TYPE));
        // A vote link is started for a result, and its voteId value 42 must come through as a long
        // extra; the 0 default would show a missing or unparsed id.
        assertTrue(client.shouldOverrideUrlLoading(wv, "http://platform.kidapp.example/app/appJoinVote?voteId=42&userId=1001"));
        assertEquals(42L, shadowOf(web).getNextStartedActivityForResult().intent.getLongExtra("voteId", 0));
        // With activity checking on, an intent that no installed activity resolves is not started,
        // which stands for the payment app being absent on this device.
        shadowOf(getApplication()).checkActivities(true); // no Alipay app installed
        // The payment scheme is still consumed, and the screen answers with a dialog saying the
        // client was not found.
        assertTrue(client.shouldOverrideUrlLoading(wv, "alipays://platformapi/startapp?appId=1"));
        assertEquals("未检测到支付宝客户端，请安装后重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A plain page link is not overridden, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(wv, "http://platform.kidapp.example/vote/8.html"));

        // With history present, back must step the WebView back once and keep the screen open;
        // only close finishes it.
        shadowOf(wv).setCanGoBack(true); // the user followed a link
        click(web, R.id.back);
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(web.isFinishing());
        click(web, R.id.close);
        assertTrue(web.isFinishing());
    }

    // K8: an article page offers share; the class ranking page does not
    @Test
    public void articlePageOffersShareRankPageDoesNot() {
        MainAppActivity main = logIn();
        // The article list is the refreshable ListView inside the pull-to-refresh view of the
        // fourth tab's fragment.
        ListView list = ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentById(R.id.ly4Fragment4)
                .getView().findViewById(R.id.ptrListView)).getRefreshableView();
        // Header rows come first in a ListView, so the header count is the position of the first
        // article row.
        int pos = list.getHeaderViewsCount();
        // The list fills from the server asynchronously; waiting for a row past the headers makes
        // the click land on real data.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > pos);
        list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
        Activity page = follow(main);
        // The opened page must load exactly the content URL of the clicked item.
        assertEquals(((ChildCareKnowledgeModel) list.getItemAtPosition(pos)).getKnowContentUrl(),
                shadowOf((WebView) page.findViewById(R.id.chart_f10_webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_btn).getVisibility());
        click(main, R.id.lyClassRank);
        // The ranking page is opened from main and must hide the share button that the article
        // page shows.
        assertEquals(View.GONE, follow(main).findViewById(R.id.right_btn).getVisibility());
    }

    // K9: the player resumes where the user left, and from the start once played through
    @Test
    public void videoPlayerResumesWhereTheUserLeft() {
        logIn();
        Intent intent = new Intent(getApplication(), TXVideoPlayer.class).putExtra(TXVideoPlayer.P_URL, "http://v.example/a.mp4");
        // setup drives the activity through create, start, resume and visible, as a real launch
        // would.
        ActivityController<TXVideoPlayer> first = Robolectric.buildActivity(TXVideoPlayer.class, intent).setup();
        // After the prepared callback the first player seeks to 42 s, then goes through pause,
        // stop and destroy; the position must outlive it for the next start with the same intent.
        prepared(first.get()).seekTo(42000);
        first.pause().stop().destroy();
        // A second player built from the same intent, and so the same URL, must resume at 42000 ms
        // once prepared.
        ActivityController<TXVideoPlayer> second = Robolectric.buildActivity(TXVideoPlayer.class, intent).setup();
        VideoView video = prepared(second.get());
        assertEquals(42000, video.getCurrentPosition());
        // Completion is reported with a null player; it must finish the screen and clear the saved
        // position, so a third start begins at 0.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(second.get().isFinishing());
        second.destroy();
        assertEquals(0, prepared(Robolectric.buildActivity(TXVideoPlayer.class, intent).setup().get()).getCurrentPosition());
    }

    // K10, BirthdayPickDialog: album month picker; a photo collected in the browser shows in the collection
    @Test
    public void albumMonthPhotoAddedToCollectionShowsThere() {
        MainAppActivity main = logIn();
        click(main, R.id.lyAlbum);
        Activity album = follow(main);
        click(album, R.id.secondView);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on the month shown in the header; DatePicker months are 0-based, hence
        // the +1 before formatting year and two-digit month.
        assertEquals(text(album, R.id.txtCurDay), String.format("%d年%02d月", dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth() + 1));
        // the month of the class photos of 20 October (moved by the server)
        dialog.updateDate(Integer.parseInt(moved("2026-10-20", "yyyy")), Integer.parseInt(moved("2026-10-20", "M")) - 1, 1);
        dialog.getButton(BUTTON_POSITIVE).performClick();
        settle();
        // Confirming reloads the album, and the header must show the chosen month in the same
        // pattern.
        assertEquals(moved("2026-10-20", "yyyy年MM月"), text(album, R.id.txtCurDay));
        ListView days = (ListView) album.findViewById(R.id.swipe_target);
        // The chosen month must hold one day row with two photos before the grid is read.
        waitFor(() -> days.getCount() == 1 && ((AlbumData) days.getItemAtPosition(0)).getListPhoto().size() == 2);

        // The day row is built straight from the adapter to reach its photo grid; the first cell's
        // image opens the photo browser.
        GridView photos = (GridView) days.getAdapter().getView(0, null, days).findViewById(R.id.gvDatePhoto);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photoImg).performClick();
        // The browser's collect action has no id used here, so it is found by its label.
        withText(follow(album).getWindow().getDecorView(), "收藏").performClick();
        waitFor(() -> "收藏成功".equals(lastToast()));
        FragmentActivity collection = launch(CollectionActivity.class);
        // The collection screen holds one fragment whose swipe target is the grid of collected
        // photos.
        GridView grid = (GridView) collection.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_target);
        waitFor(() -> grid.getCount() == 2);
        // newest first: before the photo collected on 16 December, unless that (moved to this week) still lies ahead
        assertEquals(((Photo) photos.getAdapter().getItem(0)).getPhotoUrl(), ((MyGridViewAdapter) grid.getAdapter())
                .getMediaData().get(server.moved("2026-12-16 21:00") < System.currentTimeMillis() ? 0 : 1).getImageURL());
    }

    // K11: camera permission (denied: settings, granted: camera); taken, picked photos and one video join a post
    @Test
    public void takenPickedPhotosAndOneVideoJoinThePost() throws Exception {
        ClassCircleCreateActivity post = newPost();
        GridView grid = (GridView) post.findViewById(R.id.gridView);
        // This first take-photo tap comes before any permission result; deleting its target file,
        // as when no camera wrote it, keeps that attempt from adding a photo.
        output(choose(post, R.id.btnTakePhoto)).delete(); // as when the camera was busy: no camera had the file
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions denied (-1 is PERMISSION_DENIED) must lead to a dialog asking to open
        // the camera permission in settings.
        post.onRequestPermissionsResult(post.PHOTO_REQUEST_TAKE_PHOTO_PERMISS, asked, new int[]{-1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否去打开相机权限？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(post).getNextStartedActivity();
        // Confirming opens the app details settings page, addressed by a package: URI; action and
        // data are joined so one assertion compares both.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + post.getPackageName(),
                settings.getAction() + " " + settings.getDataString());
        // Both granted (0) starts the camera intent, whose EXTRA_OUTPUT file is then written as a
        // 64x48 JPEG before the OK result arrives with no data.
        post.onRequestPermissionsResult(post.PHOTO_REQUEST_TAKE_PHOTO_PERMISS, asked, new int[]{0, 0});
        Intent camera = shadowOf(post).getNextStartedActivity();
        picture(output(camera), 64, 48);
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        // The grid ends with an add cell, so one photo makes the count 2.
        waitFor(() -> grid.getCount() == 2);

        Intent picker = choose(post, R.id.btnSelectPhoto);
        // With one photo already attached, the picker is started with a limit of 8.
        assertEquals(8, picker.getIntExtra("limitCount", 0));
        File picked = new File(getApplication().getCacheDir(), "picked.jpg");
        picture(picked, 40, 30);
        Bundle chosen = new Bundle();
        // The picker's answer is a serialized list of photo models under the photos key.
        chosen.putSerializable("photos", new ArrayList<>(List.of(new PhotoModel(picked.getPath()))));
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(chosen));
        waitFor(() -> grid.getCount() == 3);

        Intent recorder = choose(post, R.id.btnTakeVideo);
        // An empty file is enough for the video, because only its path is checked.
        new FileOutputStream(output(recorder)).close();
        shadowOf(post).receiveResult(recorder, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(output(recorder))));
        waitFor(() -> grid.getCount() == 4);
        // The video takes list index 2, after the taken photo and the picked photo.
        assertEquals(output(recorder).getPath(), post.getListPhoto().get(2).getVideoPath());
        choose(post, R.id.btnTakeVideo);
        // A second video is refused with a toast.
        assertEquals("只能录制一段小视频!", lastToast());

        // Position 0 is the taken photo; its browser must offer no collect action, so withText
        // finds nothing.
        grid.performItemClick(null, 0, 0);
        assertEquals(null, withText(follow(post).getWindow().getDecorView(), "收藏"));
    }

    // K11 Crop: a new portrait (photo only, no video) is cropped square
    @Test
    public void portraitPhotoIsCroppedSquare() throws Exception {
        logIn();
        Activity info = launch(PrivateInfoActivity.class);
        click(info, R.id.right_btn); // 编辑
        click(info, R.id.imgHeader);
        // The portrait dialog hides the video button, since a portrait takes only a photo.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnTakeVideo).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        // The 80x40 capture must come back from the crop screen as 40x40, a square set by the
        // shorter edge.
        picture(output(camera), 80, 40);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        Activity crop = follow(info);
        withText(crop.getWindow().getDecorView(), "确定").performClick();
        // Crop.getOutput reads the output URI from the crop screen's result intent, and that file
        // is decoded to measure it.
        Bitmap cropped = BitmapFactory.decodeFile(Crop.getOutput(shadowOf(crop).getResultIntent()).getPath());
        assertEquals("40x40", cropped.getWidth() + "x" + cropped.getHeight());
    }

    // K12: needs permission; under a second is dropped; a confirmed recording stays with the post until deleted
    @Test
    public void voiceRecordingStaysWithThePostUntilDeleted() {
        ClassCircleCreateActivity post = newPost();
        click(post, R.id.record_button);
        // Before RECORD_AUDIO is granted, the record button only shows a toast.
        assertEquals("尚未开启录音权限", lastToast());
        shadowOf(getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View popup = recorder(post);
        View record = popup.findViewById(R.id.record_btn);
        record.performClick();
        record.performClick();
        // Two taps with no time between them make a recording too short to keep: the timer stays
        // at 0:00 and no play button appears.
        assertEquals("0:00", ((TextView) popup.findViewById(R.id.record_time)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.play_record_btn).getVisibility());
        record.performClick();
        // Advancing the main looper by 3 s carries this recording past the one-second minimum
        // before it is stopped and confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.performClick();
        popup.findViewById(R.id.confirm).performClick();

        popup = recorder(post); // opened again: the recording is there to play or delete
        // The play button on reopening shows that the confirmed recording was kept with the post.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.play_record_btn).getVisibility());
        popup.findViewById(R.id.cancel).performClick();
        click(post, R.id.right_btn); // 发布 with nothing left
        // After cancel the post holds no text, photo or voice, so publishing is refused with the
        // empty-content toast.
        assertEquals("内容不能为空!", lastToast());
    }

    // K13: height and weight pickers fill the growth record
    @Test
    public void heightAndWeightPickersFillTheRecord() {
        logIn();
        Activity index = launch(HealthRecordIndexActivity.class);
        click(index, R.id.right_btn);
        Activity edit = follow(index);
        click(edit, R.id.heightt_TextView);
        Activity height = follow(edit);
        click(height, R.id.right_btn);
        // The picker's result is handed back by hand; with no scroll the height comes back as 100.
        returnTo(edit, height);
        assertEquals("100", text(edit, R.id.heightt_TextView));

        click(edit, R.id.weigh_TextView);
        Activity weight = follow(edit);
        View ruler = weight.findViewById(R.id.weight_scrollview);
        // Each 0.1 kg step is 8 dp, so five steps scroll 40 dp times the density in pixels; the
        // value moves from 15.0 to the 15.5 asserted below.
        ruler.scrollBy(Math.round(5 * 8 * weight.getResources().getDisplayMetrics().density), 0); // five 0.1 kg steps
        // A move and then an up make the ruler act on its new offset; the settle between them lets
        // posted work run first.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        settle();
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        click(weight, R.id.right_btn);
        returnTo(edit, weight);
        assertEquals("15.5", text(edit, R.id.weigh_TextView));
    }

    // K14: the places of the location fix are offered; the chosen one becomes the post's place
    @Test
    public void placePickerReturnsTheChosenPlace() {
        ClassCircleCreateActivity post = newPost();
        click(post, R.id.lyPlacePick);
        LocationSelectorActivity places = (LocationSelectorActivity) follow(post);
        AMapLocation fix = new AMapLocation("gps"); // as the location service reports it
        fix.setPoiName("阳光幼儿园");
        fix.setStreet("人民路");
        fix.setCity("上海市");
        // The fix is passed straight to the listener method, as the location service would pass
        // it.
        places.onLocationChanged(fix);
        ListView list = (ListView) places.findViewById(R.id.listView);
        // Row 0 is the no-location option, followed by three places built from the fix.
        assertEquals(4, list.getCount()); // 不显示位置 and three places
        // Row 1 is the first place, the POI name set above.
        list.performItemClick(null, 1, 1);
        returnTo(post, places);
        assertEquals("阳光幼儿园", text(post, R.id.txtLocation));
    }

    // K15: ads fetched on one start show on the next, open their pages (the live alert ad), stay closed once closed
    @Test
    public void adsOpenTheirPagesAndStayClosed() {
        logIn();
        // Ads are fetched after login and stored; the guide shows only what an earlier fetch
        // saved, so the test waits for a stored launcher ad.
        waitFor(() -> AdvertisementUtil.getAdvLauncher(getApplication()) != null);
        GuideActivity guide = launch(GuideActivity.class);
        click(guide, R.id.imgAdvDisplay);
        Intent last = null;
        // Drains every started intent and keeps the last, because the tap may start more than one
        // screen and the ad page is started last.
        for (Intent i; (i = shadowOf(guide).getNextStartedActivity()) != null; ) last = i;
        assertEquals("http://platform.kidapp.example/adv/14001.html", last.getStringExtra("urlstr_html"));

        MainAppActivity main = launch(MainAppActivity.class);
        ((ViewGroup) main.findViewById(R.id.ryAdvAlert)).getChildAt(0).performClick();
        assertEquals("http://platform.kidapp.example/adv/14004.html", shadowOf(main).getNextStartedActivity().getStringExtra("urlstr_html"));
        main.findViewById(R.id.ryAdvDisplay).performClick();
        assertEquals("http://platform.kidapp.example/adv/14002.html", shadowOf(main).getNextStartedActivity().getStringExtra("urlstr_html"));
        // Closing stores the closed state, so a fresh main screen shows neither the banner nor the
        // alert.
        click(main, R.id.imgAdvClose);
        main = launch(MainAppActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.ryAdvDisplay).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ryAdvAlert).getVisibility());
    }

    // K15: on a phone-sized screen, a tap beside the alert ad's picture (near the corner) only closes the ad
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void alertAdClosesOnATapBesideItsPicture() {
        logIn();
        waitFor(() -> AdvertisementUtil.getAdvLauncher(getApplication()) != null);
        MainAppActivity main = launch(MainAppActivity.class);
        View root = main.getWindow().getDecorView(), alert = main.findViewById(R.id.ryAdvAlert);
        int[] at = new int[2];
        alert.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A tap 10 px in from the alert's top-left corner lands beside its picture at this screen
        // size; sending it through the decor view makes it take the normal touch path.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        settle();
        assertEquals(View.GONE, alert.getVisibility());
        // The tap must hide the alert and start no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- steps

    private static ClassCircleCreateActivity newPost() {
        // Each post test starts signed in on a fresh post screen.
        logIn();
        return launch(ClassCircleCreateActivity.class);
    }

    /**
     * Returns the content of the newest popup window, so it is called once for each opening of the
     * voice popup.
     */
    private static View recorder(Activity post) {
        click(post, R.id.record_button);
        return shadowOf(getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the post's add cell and a button of the photo dialog; returns what that started. */
    private static Intent choose(Activity post, int button) {
        GridView grid = (GridView) post.findViewById(R.id.gridView);
        // The add cell is the grid's last item, hence the count minus one.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Returns null if the dialog button started nothing.
        return shadowOf(post).getNextStartedActivity();
    }

    private static File output(Intent capture) {
        // The capture intent must carry a file Uri in EXTRA_OUTPUT; its path is the file that the
        // camera or recorder writes.
        return new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    private static void picture(File f, int w, int h) throws Exception {
        // Parent folders of a capture target may not exist yet, so they are made first; a blank
        // bitmap is saved as JPEG at quality 90 so BitmapFactory decodes it at the given size.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnTo(Activity caller, Activity done) {
        // The finished screen's own starting intent is passed as the request that the result
        // answers.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth first for the first TextView, buttons included, whose text
     * equals the string, and returns null when none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The player's video, prepared as the media framework reports it. */
    private static VideoView prepared(TXVideoPlayer player) {
        // The player's VideoView is the first child of the player container.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.player)).getChildAt(0);
        // The prepared callback is given a fresh MediaPlayer; settle lets work posted by the
        // listener run before the position is read.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        settle();
        return video;
    }

    /** Answers the framework's scan of a file:// capture target with the file itself. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Treats arg as a file path and returns it as a file Uri under EXTRA_STREAM; method and
         * extras are ignored.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The other provider operations are not used here and return empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
