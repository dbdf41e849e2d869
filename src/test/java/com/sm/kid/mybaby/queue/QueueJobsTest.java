/*
 * Exercises the app's upload queue end to end under Robolectric. Each test logs in, starts the
 * upload service from the intent the app queued, publishes growth stories or class posts through
 * their create screens, and then polls until the queue, the feeds and the stored preference lists
 * settle. The service instance lives in a field so the after-each hook can stop it. startQueue
 * must run after logIn and before any publish, because it consumes the service intent the app
 * queued. The last test calls the file-field utility directly to check how local media paths are
 * found and swapped for uploaded URLs.
 */
package com.sm.kid.mybaby.queue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.pulltozoom.PullToZoomListViewEx;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.module.growth.adapter.GrowthIndexAdapter;
import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.growth.entity.StoryImage;
import com.sm.kid.mybaby.module.growth.entity.StorySaveRqt;
import com.sm.kid.mybaby.module.home.entity.PhotoSelectorEntity;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.queue.entity.FieldFilePathUnit;
import com.sm.kid.mybaby.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.queue.ui.BabyGrowthRecordActivity;
import com.sm.kid.mybaby.module.queue.ui.ClassCircleRecordActivity;
import com.sm.kid.mybaby.module.queue.ui.UploadQueueActivity;
import com.sm.kid.mybaby.module.queue.util.Field5FileUtil;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.common.ui.TakePicActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upload queue jobs Q1-Q3: posts published on the growth and class tabs go through UploadDataService.
 * Their files go first to the stand-in's upload server, with its token (kid.qiniu.token).
 */
public class QueueJobsTest extends JobTest {

    /**
     * Set by startQueue and replaced on each restart; it stays null in tests that never start the
     * queue, which is why stopQueue checks it.
     */
    private UploadDataService service;
    /**
     * Volatile so the waitFor polling sees increments made by onEvent, which EventBus runs on
     * whichever thread posts the message.
     */
    private volatile int statusEvents;

    @After
    public void stopQueue() {
        // Only one test registers, but unregistering here keeps a subscriber from leaking into
        // later tests; stopping the service keeps its retry passes from running on into the next
        // test.
        EventBus.getDefault().unregister(this);
        if (service != null) {
            service.stopService();
        }
    }

    @Test
    public void q1_itemWithoutFilesIsPostedAtOnce() {
        MainAppActivity main = logIn();
        startQueue();
        publishStory(main, "乐乐第一次自己穿鞋", null);
        assertTrue(ShadowToast.showedToast("消息稍后自动上传")); // the posted item's feed reload may toast after it

        // posted, dropped from the queue, and the growth feed reloads it from the server
        waitFor(() -> UploadDataService.queryWorkTaskData().isEmpty());
        // The filter keeps every story with this text and maps it to its sending flag, so the list
        // equals [false] only when exactly one copy exists and it is the server's, not the pending
        // one.
        waitFor(() -> feed(main).stream().filter(s -> "乐乐第一次自己穿鞋".equals(s.getStoryDesc())).map(Story::isSending)
                .collect(Collectors.toList()).equals(List.of(false)));
        // The queue bubble hides once nothing is waiting.
        assertEquals(View.GONE, growth(main).findViewById(R.id.ryQueue).getVisibility());
        // The prepared-file list is stored per user, so the key is built from the logged-in id
        // 1001.
        assertTrue(((List<?>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.GetPREPARE_FILE(1001))).isEmpty());
    }

    /** The photo goes up first and the post is sent with its URL; a text post queued after it follows at once. */
    @Test
    public void q1_photoIsUploadedThenThePostAndTheOneAfterIt() {
        MainAppActivity main = logIn();
        startQueue();
        publishCircle(main, "今天的手工", photo("craft"));
        publishCircle(main, "手工收好了", null);
        ListView feed = (ListView) fragment(main, R.id.ly4Fragment2).getView().findViewById(R.id.swipe_target);
        // circle returns only non-sending rows, so this waits until the server's copies of both
        // posts are listed, not the pending ones.
        waitFor(() -> circle(feed, "今天的手工") != null && circle(feed, "手工收好了") != null);
        // The uploaded photo's URL is the server address plus the file name with ".jpg" added, as
        // field5FileUtilFindsLocalFilesAndReplacesUploadedOnes checks for the name.
        assertEquals("http://childmanager.example/craft.jpg", circle(feed, "今天的手工").getPhotoList().get(0).getImageOriginalUrl());
        waitFor(() -> UploadDataService.queryWorkTaskData().isEmpty()); // the uploader drops an item after the server has it
    }

    /** A video over 512 KB goes up in blocks (the SDK's mkblk, bput, mkfile), then the post with its URL. */
    @Test
    public void q1_videoOverHalfAMegabyteIsUploadedInBlocks() throws Exception {
        MainAppActivity main = logIn();
        startQueue();
        File clip = file(FileNameConfig.FILE_VIDEO_PATH, "clip.mp4");
        // 1536 × 1024 = 1,572,864 bytes, three times 512 KB. The fixed seed makes the content the
        // same on every run. The write replaces the four bytes file() put there.
        byte[] data = new byte[1536 * 1024];
        new Random(16).nextBytes(data);
        Files.write(clip.toPath(), data);
        // Clears activity intents left from logging in, so follow returns the create screen this
        // tap opens.
        drain(main);
        click(main, R.id.schoolTab);
        fragment(main, R.id.ly4Fragment2).getView().findViewById(R.id.imgAddItem).performClick();
        TakePicActivity create = (TakePicActivity) follow(main);
        PhotoSelectorEntity picked = new PhotoSelectorEntity();
        // The photo path serves as the video's cover while the clip path marks the entry as a
        // video; publish gets null so it adds no second entry.
        picked.setFilePath(photo("clip").getPath());
        picked.setVideoPath(clip.getPath());
        create.getListPhoto().add(picked);
        publish(create, "运动会的视频", null);
        ListView feed = (ListView) fragment(main, R.id.ly4Fragment2).getView().findViewById(R.id.swipe_target);
        waitFor(() -> circle(feed, "运动会的视频") != null);
        // The server's copy marks the media as a video with type "V".
        assertEquals("V", circle(feed, "运动会的视频").getPhotoList().get(0).getImageOriginalType());
        assertTrue(circle(feed, "运动会的视频").getPhotoList().get(0).getImageOriginalUrl().matches("http://childmanager\\.example/.+\\.mp4"));
    }

    /** Refused by the upload server (a token it didn't issue), the item stays queued, retries, and is kept for its user only. */
    @Test
    public void q1_fileItemStaysQueuedRetriesAndIsKeptPerUser() {
        MainAppActivity main = logIn();
        startQueue();
        refuseUploads();
        EventBus.getDefault().register(this);
        File photo = photo("shoes");
        publishStory(main, "新鞋子", photo);
        // The handler counts every status message, so three means at least two upload passes have
        // failed.
        waitFor(() -> statusEvents >= 3); // queued, first pass, second pass two seconds later

        List<PrepareUploadFile> queue = UploadDataService.queryWorkTaskData();
        assertEquals(1, queue.size());
        // The single photo is the only subtask, and none is done while the server refuses the
        // token.
        assertEquals(1, queue.get(0).getSubtaskCount());
        assertEquals(0, queue.get(0).getSubtaskCountDone());
        assertEquals("1", ((TextView) growth(main).findViewById(R.id.txtQueue)).getText().toString());

        // logging out stops the service as the settings screen does; each user gets their own queue back
        service.stopService();
        // A second user logs in after the service stops. A fresh service for them must find an
        // empty queue, and switching back must restore the first user's item.
        logIn(launch(LoginActivity.class), "13800000001", "123456");
        startQueue();
        assertEquals(0, queueRows(launch(UploadQueueActivity.class)));
        service.stopService();
        logIn(launch(LoginActivity.class), "13800000000", "123456");
        startQueue();
        assertEquals(1, queueRows(launch(UploadQueueActivity.class)));
    }

    /**
     * EventBus 2 finds subscriber methods named onEvent by their one parameter type, so this
     * counts each FileUploadEventMsg posted while the test is registered.
     */
    public void onEvent(FileUploadEventMsg msg) {
        statusEvents++;
    }

    @Test
    public void q2q3_queueScreenShowsOpensAndCancels() {
        MainAppActivity main = logIn();
        startQueue();
        refuseUploads();
        publishStory(main, "新鞋子", photo("shoes"));
        publishCircle(main, "今天的手工", photo("craft"));
        // Both items are queued and stay there because uploads are refused; the bubble counts
        // them.
        waitFor(() -> "2".equals(((TextView) growth(main).findViewById(R.id.txtQueue)).getText().toString()));

        click(main, R.id.growthTab);
        growth(main).findViewById(R.id.ryQueue).performClick();
        UploadQueueActivity queue = (UploadQueueActivity) follow(main);
        assertEquals(2, queueRows(queue));
        assertEquals("上传到《宝宝动态》", rowText(queue, 0, R.id.txtTitle));
        // Items are worked one at a time: the first is uploading and the second waits behind it.
        assertEquals("上传中", rowText(queue, 0, R.id.txtStatus));
        assertEquals("排队中", rowText(queue, 1, R.id.txtStatus));
        ProgressBar progress = (ProgressBar) queueRow(queue, 0).findViewById(R.id.pbProgress);
        // The maximum is the item's file count (one photo); progress stays at zero because that
        // file is refused.
        assertEquals(1, progress.getMax());
        assertEquals(0, progress.getProgress());

        // Tapping a row opens the record screen that matches the item's kind: stories for the
        // first, class posts for the second.
        queueRow(queue, 0).findViewById(R.id.lyWrapper).performClick();
        BabyGrowthRecordActivity story = (BabyGrowthRecordActivity) follow(queue);
        assertEquals("宝宝成长发布记录", ((TextView) story.findViewById(R.id.title)).getText().toString());
        assertEquals("新鞋子", ((Story) ((ListView) story.findViewById(R.id.listView)).getAdapter().getItem(0)).getStoryDesc());
        queueRow(queue, 1).findViewById(R.id.lyWrapper).performClick();
        ClassCircleRecordActivity circle = (ClassCircleRecordActivity) follow(queue);
        assertEquals("班级圈发布记录", ((TextView) circle.findViewById(R.id.title)).getText().toString());

        // cancel the uploading one: the next starts, and the pending story leaves the feed
        queueRow(queue, 0).findViewById(R.id.lyWrapper).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> queueRows(queue) == 1);
        assertEquals("上传的《班级圈》", rowText(queue, 0, R.id.txtTitle));
        assertEquals("上传中", rowText(queue, 0, R.id.txtStatus));
        // Only the class post's prepared file remains under user 1001's key, and the story was
        // removed from the stored pending stories.
        assertEquals(1, ((List<?>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.GetPREPARE_FILE(1001))).size());
        assertTrue(((List<?>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.REMARK_BABYSTORY)).isEmpty());

        // cancel the last one too: the queue is empty, and a post published after it is uploaded at once
        queueRow(queue, 0).findViewById(R.id.lyWrapper).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> queueRows(queue) == 0);
        // A text-only story has no file to upload, so the refused token does not hold it back.
        publishStory(main, "乐乐第一次自己穿鞋", null);
        waitFor(() -> UploadDataService.queryWorkTaskData().isEmpty());
    }

    /** Local files are the existing paths under the app's media folders; uploaded ones are swapped for their URL. */
    @Test
    public void field5FileUtilFindsLocalFilesAndReplacesUploadedOnes() {
        File shot = file(FileNameConfig.FILE_IMAGE_PATH, "a1");
        File clip = file(FileNameConfig.FILE_VIDEO_PATH, "c1.mp4");
        // This path is never created, so it counts as a missing file.
        String gone = FileNameConfig.FILE_IMAGE_PATH + "gone";
        StorySaveRqt rqt = new StorySaveRqt();
        rqt.setUserId(1001);
        rqt.setImageList(new ArrayList<StoryImage>());
        rqt.getImageList().add(image(shot.getPath(), shot.getPath()));
        rqt.getImageList().add(image(shot.getPath(), clip.getPath()));
        rqt.getImageList().add(image(gone, gone));

        // the photo once (as <name>.jpg) though used three times, the clip once, the missing file not at all
        List<FieldFilePathUnit> units = Field5FileUtil.findPrepareUploadField(rqt);
        assertEquals(2, units.size());
        // The order of the units is not fixed, so pick whichever unit holds the photo's path.
        FieldFilePathUnit photoUnit = units.get(units.get(0).getLocalFileURL().equals(shot.getPath()) ? 0 : 1);
        assertEquals("a1.jpg", photoUnit.getFileName());

        // only the uploaded photo is replaced, everywhere; the rest and the user stay
        photoUnit.setRemoteFileURL("http://childmanager.example/a1.jpg");
        StorySaveRqt out = (StorySaveRqt) Field5FileUtil.replacePrepareUploadFiled(rqt, units);
        assertEquals("http://childmanager.example/a1.jpg", out.getImageList().get(0).getImageOriginalUrl());
        assertEquals("http://childmanager.example/a1.jpg", out.getImageList().get(1).getImageThumbailUrl());
        assertEquals(clip.getPath(), out.getImageList().get(1).getImageOriginalUrl());
        assertEquals(1001, out.getUserId());
        // After the swap only the clip is still a local path, so a second search finds one unit.
        assertEquals(1, Field5FileUtil.findPrepareUploadField(out).size());
    }

    /**
     * Builds an image entry with its thumbnail path first and its original path second.
     */
    private static StoryImage image(String thumbnail, String original) {
        StoryImage image = new StoryImage();
        image.setImageThumbailUrl(thumbnail);
        image.setImageOriginalUrl(original);
        return image;
    }

    // ---- steps

    /** A token in the upload server's form but not signed by it. */
    private void refuseUploads() {
        // Replaces the first colon-enclosed segment of the server's token, so "a:b:c" becomes
        // "a:x:c". The token keeps its form, but the server rejects its signature. It is set as a
        // JVM-wide system property.
        System.setProperty("kid.qiniu.token", server.token().replaceFirst(":[^:]+:", ":x:"));
    }

    /** Android creates and starts the service the app asked for (getInstance, 2 s later). */
    private void startQueue() {
        Application app = MainApp.getInstance();
        // The app requests the service after a delay; peeking waits without consuming the intent
        // that the next line takes.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        // Builds the real service from that intent and runs its create and start-command steps, so
        // the queue runs in the instance held by the field.
        service = Robolectric.buildService(UploadDataService.class, intent).create().startCommand(0, 0).get();
    }

    private static View growth(MainAppActivity main) {
        // The growth tab's page is the fragment in the third container.
        return fragment(main, R.id.ly4Fragment3).getView();
    }

    private static Fragment fragment(MainAppActivity main, int container) {
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    private static void drain(Activity a) {
        // Each call removes one recorded activity intent, so the loop empties them all and the
        // next follow returns only the screen opened after it.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // screens started earlier are already followed
        }
    }

    private static void publishStory(MainAppActivity main, String text, File photo) {
        // Draining first keeps follow from returning a screen opened by an earlier step.
        drain(main);
        click(main, R.id.growthTab);
        growth(main).findViewById(R.id.right_btn).performClick();
        publish(follow(main), text, photo);
    }

    private static void publishCircle(MainAppActivity main, String text, File photo) {
        drain(main);
        click(main, R.id.schoolTab);
        fragment(main, R.id.ly4Fragment2).getView().findViewById(R.id.imgAddItem).performClick();
        publish(follow(main), text, photo);
    }

    /** Types the text, adds the picked photo as the picker hands it over, and taps 发布. */
    private static void publish(Activity create, String text, File photo) {
        // The cast to TakePicActivity happens only when a photo is given, so text-only posts work
        // with any create screen.
        type(create, R.id.txtInput, text);
        if (photo != null) {
            PhotoSelectorEntity picked = new PhotoSelectorEntity();
            picked.setFilePath(photo.getPath());
            ((TakePicActivity) create).getListPhoto().add(picked);
        }
        click(create, R.id.right_btn);
        // The screen finishes only when it accepted the post and handed it to the queue.
        assertTrue(create.isFinishing());
    }

    private static File photo(String name) {
        return file(FileNameConfig.FILE_IMAGE_PATH, name);
    }

    private static File file(String dir, String name) {
        File file = new File(dir, name);
        // Creates the media folder on first use. The file gets four fixed bytes, and any I/O
        // failure becomes an AssertionError so callers need no throws clause.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    private static List<Story> feed(MainAppActivity main) {
        // The zooming list wraps the real ListView. Its header makes the adapter a
        // HeaderViewListAdapter, which must be unwrapped to reach the growth adapter's data.
        ListView list = ((PullToZoomListViewEx) growth(main).findViewById(R.id.listview)).getPullRootView();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((GrowthIndexAdapter) adapter).getData();
    }

    /** The server's copy of a post in the class feed; null while only the pending one is shown. */
    private static ClassCircleIndex circle(ListView feed, String text) {
        // The adapter count includes header rows; the type check skips those along with any other
        // item kinds.
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            Object item = feed.getAdapter().getItem(i);
            if (item instanceof ClassCircleIndex && text.equals(((ClassCircleIndex) item).getArticleContent()) && !((ClassCircleIndex) item).isSending()) {
                return (ClassCircleIndex) item;
            }
        }
        return null;
    }

    private static int queueRows(Activity queue) {
        return ((RecyclerView) queue.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static View queueRow(Activity queue, int position) {
        RecyclerView list = (RecyclerView) queue.findViewById(R.id.recyclerView);
        // The RecyclerView binds view holders only during layout, so it is measured and laid out
        // at 480 × 800 first. Only rows that fit in that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity queue, int position, int id) {
        return ((TextView) queueRow(queue, position).findViewById(id)).getText().toString();
    }
}
