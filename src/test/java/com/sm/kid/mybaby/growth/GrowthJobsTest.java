/*
 * Drives the growth screens end to end under Robolectric, and each test starts from logIn. Tests
 * open the growth tab, then follow each screen the app starts, acting on views found by id or by
 * their shown text. Results from closed screens are handed back by hand. Static helpers here are
 * also imported by GrowthRulesTest. The static uploads field is the one piece of shared state:
 * uploadService fills it and stopUploads clears it after each test. growth must run before in or
 * feed, which read the fragment's view.
 */
package com.sm.kid.mybaby.growth;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.photoselector.model.PhotoModel;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.view.pulltozoom.PullToZoomListViewEx;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyPhotoUploadRqt;
import com.sm.kid.mybaby.module.growth.ui.*;
import com.sm.kid.mybaby.module.home.fragment.GrowthFragment;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Growth jobs G1-G13 (jobs.md), each followed from the main screen against the stand-in server.
 * G14 (SendCodeMenuActivity) has no starter in the code. A tall screen keeps every list row laid out.
 */
@Config(qualifiers = "h2400dp")
public class GrowthJobsTest extends JobTest {
    static GrowthFragment growth(MainAppActivity main) {
        // The tab click must settle before the lookup; the cast fails if the container holds
        // another fragment.
        click(main, R.id.growthTab);
        return (GrowthFragment) main.getSupportFragmentManager().findFragmentById(R.id.ly4Fragment3);
    }

    static ListView feed(GrowthFragment f) {
        // The pull-to-zoom wrapper is not the list itself; getPullRootView gives the inner
        // ListView, whose laid-out rows row() searches.
        return (ListView) ((PullToZoomListViewEx) f.getView().findViewById(R.id.listview)).getPullRootView();
    }

    static View in(GrowthFragment f, int id) {
        // Needs the fragment's view to exist, so growth must have been called first.
        return f.getView().findViewById(id);
    }

    static void tap(View v) {
        // performClick fires even on a hidden view, so isShown is asserted first; a tap on
        // something the user cannot see fails the test.
        assertTrue("not shown", v.isShown());
        v.performClick();
        settle();
    }

    static String text(View v) {
        // INVISIBLE and GONE views both give "", along with everything under them.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each visible TextView, buttons and edit fields included, adds its text and then "|". A
        // row showing "a" and "b" yields "a|b|", so a search for "月|" matches only a text that
        // ends in 月.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The list or grid row whose shown texts contain s, or null. */
    static View row(AbsListView list, String s) {
        // Only laid-out children are scanned, not every adapter item, which is why the class asks
        // for a tall screen. The first child that matches is returned, and the match is on a
        // substring.
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(s)) return list.getChildAt(i);
        return null;
    }

    static void clickRow(AdapterView<?> list, View row) {
        // The position comes from the view, so header rows are already counted in it;
        // performItemClick then needs both this position and the adapter's id for it.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        settle();
    }

    static AlertDialog alert() {
        // Takes the latest dialog of any kind, so call it only right after the step that opened
        // the wanted dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The child screen closed; Android hands its result to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Robolectric does not pass a finished screen's result back on its own. The child's
        // starting intent, result code and result intent are handed to the parent, which then runs
        // its result handling.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    static ListView babyList(MainAppActivity main) {
        click(main, R.id.lyBabyList);
        ListView lv = (ListView) follow(main).findViewById(R.id.swipe_target);
        // The logged-in account starts with two babies; the wait also makes sure the list has
        // loaded before any row is looked up.
        waitFor(() -> lv.getCount() == 2);
        return lv;
    }

    static View storyMenu(ListView feed, String s) {
        // Fails with a null pointer if no row matches s. The menu opens in a popup window, so its
        // content is read from the latest popup window rather than from the row.
        tap(row(feed, s).findViewById(R.id.show_Popmenu));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static UploadDataService uploads;

    /** The system creates the upload service once the app asked for it. */
    static void uploadService() {
        // The app only asks for the service; Robolectric records the request but never creates the
        // service. Once a request appears, a real instance is built here and given one start
        // command with flags 0 and start id 1.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        uploads = Robolectric.buildService(UploadDataService.class).create().startCommand(0, 1).get();
    }

    /** Its retrying upload ends with the test. */
    @After
    public void stopUploads() {
        if (uploads != null) uploads.stopService();
        uploads = null;
    }

    static String picture(String name) throws Exception {
        // Storage is marked as mounted before the file is written, for any code that checks the
        // storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 40 by 30 JPEG is written, so the returned path points to a file that can be
            // decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    static void pickPhotos(Activity a, String... paths) {
        // Consumes the picker request the screen last started, so call this right after the step
        // that opened the picker. The reply carries RESULT_OK and a "photos" list with one
        // PhotoModel per path.
        Intent picker = shadowOf(a).getNextStartedActivity();
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (String p : paths) photos.add(new PhotoModel(p));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        settle();
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is passed as 1 to 12, but the picker counts from 0: pickDate(2022, 4, 1) sets
        // picker month 3.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static AbsListView follows(MainAppActivity main) {
        // The story row whose text contains 妈妈 has a header image that opens the family circle;
        // the grid counts as loaded once it holds any member.
        tap(row(feed(growth(main)), "妈妈").findViewById(R.id.imgHeader));
        AbsListView grid = (AbsListView) follow(main).findViewById(R.id.gdView);
        waitFor(() -> grid.getCount() > 0);
        return grid;
    }

    static View relation(Activity choose, String label) {
        RecyclerView rv = (RecyclerView) choose.findViewById(R.id.relationChooseRV);
        // Only laid-out cells are searched. The button inside the matching cell is returned, and a
        // label with no cell fails the test with its name.
        for (int i = 0; i < rv.getChildCount(); i++) if (text(rv.getChildAt(i)).contains(label)) return rv.getChildAt(i).findViewById(R.id.button);
        throw new AssertionError("no " + label);
    }

    static InviteFamilyActivity invite(MainAppActivity main, String relation, String mobile) {
        // Goes from the family grid to its invite cell, then the relation chooser, then the invite
        // screen. The invitation is sent without waiting for the reply, so each caller checks the
        // outcome itself.
        AbsListView grid = follows(main);
        tap(row(grid, "邀请亲友"));
        Activity choose = follow((Activity) grid.getContext());
        tap(relation(choose, relation));
        InviteFamilyActivity invite = (InviteFamilyActivity) follow(choose);
        type(invite, R.id.et_mobile, mobile);
        click(invite, R.id.sendInvite);
        return invite;
    }

    static void toast(String s) {
        // Waits until the latest toast equals s exactly; an earlier toast with the same text does
        // not count once a newer one has replaced it.
        waitFor(() -> s.equals(lastToast()));
    }

    static String str(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void g1_babyListMakesCurrentAndDeletes() {
        // The first baby starts as the current one, and the list marks it with a visible check.
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        ListView lv = babyList(main);
        assertEquals(View.VISIBLE, row(lv, "王乐乐").findViewById(R.id.imgCheck).getVisibility());
        assertTrue(text(row(lv, "王安安")).contains("未在幼儿园登记"));
        clickRow(lv, row(lv, "王安安"));
        // Choosing a row closes the list; the fragment then shows the chosen baby's name and that
        // baby's stories.
        waitFor(((Activity) lv.getContext())::isFinishing);
        assertEquals("王安安", str(in(f, R.id.nickname)));
        assertNotNull(row(feed(f), "安安会翻身了。"));

        ListView lv2 = babyList(main); // a long press deletes
        View lele = row(lv2, "王乐乐");
        int pos = lv2.getPositionForView(lele);
        // The item long-click listener is called directly, with the same position and id the list
        // would pass.
        lv2.getOnItemLongClickListener().onItemLongClick(lv2, lele, pos, lv2.getItemIdAtPosition(pos));
        confirm();
        toast("删除成功！");
        // A fresh list screen reloads the babies, so the count shows what is left on the server
        // after the delete.
        ListView again = (ListView) launch(BabyListActivity.class).findViewById(R.id.swipe_target);
        waitFor(() -> again.getCount() > 0);
        assertEquals(1, again.getCount());
        assertNull(row(again, "王乐乐"));
    }

    @Test
    public void g2_selectorSwitchesTheCurrentBaby() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        click(main, R.id.lyChangebaby);
        BabySelectorActivity sel = (BabySelectorActivity) follow(main);
        AbsListView grid = (AbsListView) sel.findViewById(R.id.gdView);
        // Both babies must be in the grid before the tap; the selection only takes effect through
        // the confirm button.
        waitFor(() -> grid.getCount() == 2);
        tap(row(grid, "王安安").findViewById(R.id.ryWrapper));
        click(sel, R.id.btnConfirm);
        waitFor(sel::isFinishing);
        assertEquals("王安安", str(in(f, R.id.nickname)));
    }

    @Test
    public void g3_addedBabyShowsInTheList() {
        MainAppActivity main = logIn();
        ListView lv = babyList(main);
        Activity list = (Activity) lv.getContext();
        click(list, R.id.right_btn);
        Activity guide = follow(list);
        click(guide, R.id.btnAddBaby);
        Activity self = follow(guide);
        type(self, R.id.txtRealName, "王小米");
        click(self, R.id.ryBirthday);
        // The birth date is counted back from today, so the expected age text "2岁" holds whatever
        // day the test runs.
        LocalDate born = LocalDate.now().minusYears(2).minusMonths(6);
        pickDate(born.getYear(), born.getMonthValue(), born.getDayOfMonth());
        click(self, R.id.rbMale);
        click(self, R.id.lyRelativeName);
        // The first item of the relation dialog, named in the trailing comment.
        shadowOf(alert()).clickOnItem(0); // 妈妈
        click(self, R.id.right_btn);
        waitFor(self::isFinishing);
        assertEquals("宝宝创建成功", lastToast());
        // Results go back in the reverse order the screens opened, first from the form to the
        // guide and then from the guide to the list; each hand-back raises its own toast.
        returnTo(guide, self);
        assertEquals("宝宝添加成功", lastToast());
        returnTo(list, guide);
        waitFor(() -> lv.getCount() == 3);
        assertTrue(text(row(lv, "王小米")).contains("2岁"));
    }

    @Test
    public void g3_newBabyWithoutBirthdayIsRefused() {
        logIn();
        // The "New" Action extra opens the form for a new baby directly, without the list and the
        // guide.
        Activity self = launch(BabySelfActivity.class, new Intent(RuntimeEnvironment.getApplication(), BabySelfActivity.class).putExtra("Action", "New"));
        type(self, R.id.txtRealName, "王小米");
        click(self, R.id.right_btn);
        // The expected text starts with a no-break space, so it must match the toast character for
        // character.
        assertEquals("\u00a0生日不能为空!", lastToast());
    }

    @Test
    public void g4_profileShowsAndSavesTheBirthday() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        // The age is read before the edit; a different value afterwards shows the fragment was
        // refreshed with the saved birthday.
        String age = str(in(f, R.id.birthday));
        tap(in(f, R.id.imgHeader));
        Activity self = follow(main);
        waitFor(() -> "王乐乐".equals(str(self.findViewById(R.id.name))));
        assertEquals(moved("2022-03-15", "yyyy-MM-dd"), str(self.findViewById(R.id.txtBirth)));
        assertEquals("妈妈", str(self.findViewById(R.id.txtRelativeName)));
        click(self, R.id.btnEdit);
        click(self, R.id.ryBirthday);
        pickDate(2022, 4, 1);
        click(self, R.id.right_btn);
        toast("宝宝信息修改成功");
        assertNotEquals(age, str(in(f, R.id.birthday)));
        // A fresh profile screen loads the birthday again, so the final check reads the saved
        // value, not the edited form.
        Activity again = launch(BabySelfActivity.class);
        waitFor(() -> "2022-04-01".equals(str(again.findViewById(R.id.txtBirth))));
    }

    @Test
    public void g5_textStoryIsPostedAtOnceAndShowsInTheFeed() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        // The service is built before posting, so the queued story has a service to send it.
        uploadService();
        tap(in(f, R.id.right_btn));
        Activity create = follow(main);
        type(create, R.id.txtInput, "乐乐学会骑自行车了");
        click(create, R.id.right_btn);
        // showedToast checks every toast shown, not just the latest.
        assertTrue(ShadowToast.showedToast("消息稍后自动上传")); // the posted item's feed reload may toast after it
        assertTrue(create.isFinishing());
        // shown at once as sending, then, once posted, as the server's story
        ListView feed = feed(f);
        // The story first appears with its sending label visible; the label turns GONE once the
        // service has posted it and the feed shows the server's copy, which leaves the queue
        // empty.
        waitFor(() -> row(feed, "骑自行车") != null);
        waitFor(() -> row(feed, "骑自行车").findViewById(R.id.txtIsSending).getVisibility() == View.GONE);
        assertTrue(UploadDataService.queryWorkTaskData().isEmpty());
        assertEquals("我", str(row(feed, "骑自行车").findViewById(R.id.txtCreator)));
    }

    @Test
    public void g6_commentIsSavedAndOwnCommentDeleted() {
        GrowthFragment f = growth(logIn());
        ListView feed = feed(f);
        waitFor(() -> row(feed, "系鞋带") != null);
        assertTrue(text(row(feed, "系鞋带")).contains("爸爸：真能干！"));
        tap(storyMenu(feed, "系鞋带").findViewById(R.id.imgReply));
        ViewGroup reply = (ViewGroup) in(f, R.id.viewReply);
        ((EditText) reply.findViewById(R.id.txtEditView)).setText("系得真好");
        // The send button is the reply bar's second child.
        tap(reply.getChildAt(1)); // 发送
        waitFor(() -> text(row(feed, "系鞋带")).contains("我：系得真好"));
        // The comment first shows from local state; the refresh reloads the feed, so the next wait
        // shows the server kept it.
        f.onPullDownRefresh(); // from the server
        waitFor(() -> row(feed, "我：系得真好") != null);
        ViewGroup comments = row(feed, "系鞋带").findViewById(R.id.lyContainer);
        int mine = 0;
        while (!text(comments.getChildAt(mine)).contains("我：系得真好")) mine++;
        comments.getChildAt(mine).performLongClick();
        // Item 1 of the long-press dialog deletes, and confirm answers the dialog that follows.
        shadowOf(alert()).clickOnItem(1); // 删除
        confirm();
        waitFor(() -> row(feed, "我：系得真好") == null);
        f.onPullDownRefresh();
        // settle after the refresh lets the reload finish before the absence is asserted, and the
        // other comment must still be there.
        settle();
        assertNull(row(feed, "我：系得真好"));
        assertNotNull(row(feed, "爸爸：真能干！"));
    }

    @Test
    public void g6_storyRowIsTallEnoughForItsText() {
        ListView feed = feed(growth(logIn()));
        waitFor(() -> row(feed, "系鞋带") != null);
        TextView story = (TextView) row(feed, "系鞋带").findViewById(R.id.txtContent);
        // getLayout is set only once the text has been laid out; a view shorter than its layout
        // would cut off lines of text.
        assertTrue(story.getHeight() >= story.getLayout().getHeight());
    }

    @Test
    public void g7_storyIsSharedAndOwnStoryDeleted() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        ListView feed = feed(f);
        waitFor(() -> row(feed, "系鞋带") != null);
        // the share chooser, then the share service's error leaves the app running
        tap(storyMenu(feed, "系鞋带").findViewById(R.id.llShare));
        // The chooser is the next AlertDialog to show; its first entry starts the share, and the
        // main screen must stay open after the share service reports an error.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alert().isShowing());
        shadowOf(alert()).clickOnItem(0);
        assertFalse(main.isFinishing());
        // only the writer may delete: the father's story has no delete entry
        assertEquals(View.GONE, storyMenu(feed, "科技馆").findViewById(R.id.imgPraise).getVisibility());
        tap(storyMenu(feed, "系鞋带").findViewById(R.id.imgPraise));
        confirm();
        waitFor(() -> row(feed, "系鞋带") == null);
        // Waiting for another story shows the reload is done before the deleted story is checked
        // as absent.
        f.onPullDownRefresh();
        waitFor(() -> row(feed, "科技馆") != null);
        assertNull(row(feed, "系鞋带"));
    }

    @Test
    public void g8_storiesOfOneGrowthPeriod() {
        MainAppActivity main = logIn();
        tap(in(growth(main), R.id.diary));
        Activity manual = follow(main);
        // The period list is the inner list of the pull-to-refresh view.
        ListView periods = ((PullToRefreshListView) manual.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> row(periods, "4岁") != null);
        clickRow(periods, row(periods, "4岁"));
        Activity diary = follow(manual);
        assertEquals("4岁", str(diary.findViewById(R.id.title)));
        ListView lv = ((PullToRefreshListView) diary.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> row(lv, "生日快乐") != null);
        assertNotNull(row(lv, "系鞋带"));
        assertNotNull(row(lv, "科技馆"));
        // The diary holds only this period's stories for this baby; the other baby's story is not
        // there.
        assertNull(row(lv, "安安"));
        // a year without stories says so
        diary.finish();
        clickRow(periods, row(periods, "0岁"));
        Activity empty = follow(manual);
        waitFor(() -> text(empty.findViewById(R.id.empty_view)).contains("现在开始记录宝宝成长哦^_^"));
    }

    static AbsListView albums(MainAppActivity main, GrowthFragment f, int entry) {
        // entry picks the photo or the video album entry. The wait ends at the first row that has
        // a text ending in 月, a month header.
        tap(in(f, entry));
        AbsListView albums = ((PullToRefreshExpandableListView) follow(main).findViewById(R.id.activity_album_listview)).getRefreshableView();
        waitFor(() -> row(albums, "月|") != null);
        return albums;
    }

    @Test
    public void g9_photoAndVideoAlbumsOpenTheirMedia() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        AbsListView photos = albums(main, f, R.id.photos);
        // an album per month of the photos' dates (as the server moved them), the newest first
        List<String> months = Stream.of("2026-12-16 19:30", "2026-12-06 14:00", "2026-11-08 10:00").map(d -> moved(d, "M月|")).collect(Collectors.toList());
        assertNotNull(row(photos, moved("2026-12-16 19:30", "yyyy年")));
        for (String m : new String[]{months.get(0), months.get(2)}) {
            // Collections.frequency counts how many of the three dates fall in that month, which
            // gives the expected photo count for that album.
            assertTrue(text(row(photos, m)).contains(Collections.frequency(months, m) + "张照片"));
        }
        clickRow((AdapterView<?>) photos, row(photos, months.get(0)));
        Activity detail = follow((Activity) photos.getContext());
        AbsListView grid = ((PullToRefreshGridView) detail.findViewById(R.id.gdView)).getRefreshableView();
        // The album's detail grid holds one cell for each photo counted for that month.
        waitFor(() -> grid.getCount() == Collections.frequency(months, months.get(0)));
        AbsListView videos = albums(main, f, R.id.videos);
        // The video album list shows exactly one year header, one month and one video.
        assertEquals(moved("2026-12-06 14:05", "yyyy年|M月|") + "1个视频|", text(videos));
    }

    @Test
    public void g10_uploadedPhotosWaitInTheQueue() throws Exception {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        uploadService();
        System.clearProperty("kid.qiniu.token"); // the SDK refuses the app's placeholder token
        Activity album = (Activity) albums(main, f, R.id.photos).getContext();
        click(album, R.id.right_btn);
        pickPhotos(album, picture("a.jpg"), picture("b.jpg"));
        // Confirms the dialog that follows the pick, which sends the photos.
        confirm();
        assertTrue(ShadowToast.showedToast("消息稍后自动上传"));
        assertTrue(album.isFinishing());
        // the files are refused: the task stays queued and the feed shows it as sending
        List<PrepareUploadFile> queue = UploadDataService.queryWorkTaskData();
        assertEquals(1, queue.size());
        // Both picked photos are in one queued task, not in one task each.
        assertEquals(2, ((BabyPhotoUploadRqt) queue.get(0).getRequest()).getMediaList().size());
        waitFor(() -> str(in(f, R.id.txtQueue)).equals("1"));
        // Child 1 of the feed is the queued item, and it shows the sending label.
        assertEquals(View.VISIBLE, feed(f).getChildAt(1).findViewById(R.id.txtIsSending).getVisibility());
        AbsListView photos = albums(main, f, R.id.photos); // an album shows the queue too
        clickRow((AdapterView<?>) photos, row(photos, "张照片"));
        // The album's detail screen has its own queue count, which also shows the waiting task.
        assertEquals("1", str(follow((Activity) photos.getContext()).findViewById(R.id.txtQueue)));
    }

    @Test
    public void g11_familyCircleResendsWithdrawsAndUnbinds() {
        MainAppActivity main = logIn();
        AbsListView grid = follows(main);
        Activity a = (Activity) grid.getContext();
        // Labels in the grid mark the user's own entry and a pending invitation.
        assertTrue(text(row(grid, "妈妈")).contains("[自己]"));
        assertTrue(text(row(grid, "奶奶")).contains("[邀请中]"));
        tap(row(grid, "奶奶")); // resend
        toast("邀请已发出，请等待对方接受～");

        click(a, R.id.right_btn); // 解绑
        // right_btn puts the grid in unbind mode; the user's own entry has no delete icon.
        assertEquals(View.GONE, row(grid, "妈妈").findViewById(R.id.ivDelete).getVisibility());
        for (String who : new String[]{"奶奶", "爸爸"}) {
            tap(row(grid, who).findViewById(R.id.ivDelete));
            confirm();
            // Each removal waits for both the toast and the row's removal before the next one
            // starts.
            waitFor(() -> "操作成功".equals(lastToast()) && row(grid, who) == null);
        }
        // Reopening the circle reloads it, so both removals must have reached the server.
        AbsListView again = follows(main);
        assertNull(row(again, "奶奶"));
        assertNull(row(again, "爸爸"));
    }

    @Test
    public void g12_invitedNewAccountIsPendingAndGetsLoginAndPassword() {
        MainAppActivity main = logIn();
        InviteFamilyActivity invite = invite(main, "外公", "13912345678");
        // The invite screen starts the message screen only after the server replies, hence the
        // wait.
        waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null);
        Activity msg = follow(invite);
        assertEquals("账号 13912345678", str(msg.findViewById(R.id.username)));
        // The password label starts with a three-character prefix; substring(3) leaves the
        // password the relative would be sent.
        String passwd = str(msg.findViewById(R.id.password)).substring(3);
        click(msg, R.id.weChatShare); // the share service reports an error; the screen stays
        assertFalse(msg.isFinishing());
        // Reopening the circle shows the new relation as pending.
        assertTrue(text(row(follows(main), "外公")).contains("[邀请中]"));
        // the relative logs in with what was shared and finds the invitation
        assertNotNull(logIn(launch(LoginActivity.class), "13912345678", passwd));
        assertEquals(1, UserSingleton.getInstance().getInvitations().size());
    }

    @Test
    public void g13_voteFromAWebPageNeedsAnUploadedPhoto() throws Exception {
        logIn();
        HTML5Activity html = launch(HTML5Activity.class, new Intent(RuntimeEnvironment.getApplication(), HTML5Activity.class)
                .putExtra(HTML5Activity.URLSTR_HTML, "http://platform.kidapp.example/app/family/vote.html"));
        WebView web = (WebView) html.findViewById(R.id.chart_f10_webview);
        // The page's navigation is simulated by passing the join-vote URL to the WebView's client,
        // which starts the vote screen instead of loading the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://platform.kidapp.example/app/family/appJoinVote.jspx?voteId=42&userId=1001");
        Activity vote = follow(html);
        assertTrue(vote instanceof BabyVoteCreateActivity);
        click(vote, R.id.right_btn);
        // Sending with no photo is refused with a toast, and the screen stays open.
        assertEquals("您还没有选择照片", lastToast());
        String photo = picture("vote.jpg");
        click(vote, R.id.imgPickup);
        // The dialog's select-photo button starts the picker that pickPhotos answers.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectPhoto));
        pickPhotos(vote, photo);
        click(vote, R.id.right_btn);
        // the photo goes up, then the vote is joined with its URL
        waitFor(vote::isFinishing);
        // The vote screen closes with RESULT_OK once the photo is uploaded and the vote is joined.
        assertEquals(Activity.RESULT_OK, shadowOf(vote).getResultCode());
    }
}
