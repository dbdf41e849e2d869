package com.sm.kid.mybaby.growth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.view.pulltozoom.PullToZoomListViewEx;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyPhotoUploadRqt;
import com.sm.kid.mybaby.module.growth.ui.BabyAddGuiderActivity;
import com.sm.kid.mybaby.module.growth.ui.BabyAlbumDetailActivity;
import com.sm.kid.mybaby.module.growth.ui.BabyDiaryIndexActivity;
import com.sm.kid.mybaby.module.growth.ui.BabyListActivity;
import com.sm.kid.mybaby.module.growth.ui.BabySelectorActivity;
import com.sm.kid.mybaby.module.growth.ui.BabySelfActivity;
import com.sm.kid.mybaby.module.growth.ui.BabyStoryCreateActivity;
import com.sm.kid.mybaby.module.growth.ui.BabyVoteCreateActivity;
import com.sm.kid.mybaby.module.growth.ui.FollowActivity;
import com.sm.kid.mybaby.module.growth.ui.FollowRelationChooseActivity;
import com.sm.kid.mybaby.module.growth.ui.InviteFamilyActivity;
import com.sm.kid.mybaby.module.growth.ui.InviteFamilyMessageActivity;
import com.sm.kid.mybaby.module.home.fragment.GrowthFragment;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Growth jobs G1-G13 (jobs.md), each followed from the main screen against the stand-in server.
 * G14 (SendCodeMenuActivity) has no starter in the code. A tall screen keeps every list row laid out.
 */
@Config(qualifiers = "h2400dp")
public class GrowthJobsTest extends JobTest {

    // ------------------------------------------------------------------ steps

    /** The growth tab, shown as a user taps it. */
    static GrowthFragment growth(MainAppActivity main) {
        click(main, R.id.growthTab);
        return (GrowthFragment) main.getSupportFragmentManager().findFragmentById(R.id.ly4Fragment3);
    }

    static ListView feed(GrowthFragment f) {
        return (ListView) ((PullToZoomListViewEx) f.getView().findViewById(R.id.listview)).getPullRootView();
    }

    static void tap(View v) {
        assertTrue("not shown", v.isShown());
        v.performClick();
        settle();
    }

    /** All texts under a view, joined by '|'. */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The laid out row of a list or grid whose texts contain s, or null. */
    static View row(AbsListView list, String s) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(s)) return list.getChildAt(i);
        return null;
    }

    /** All rows' texts of a list or grid. */
    static String rows(AbsListView list) {
        row(list, "\u0000");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) sb.append(text(list.getChildAt(i))).append('\n');
        return sb.toString();
    }

    static void clickRow(AdapterView<?> list, View row) {
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        settle();
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The screen closes; its result goes back to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** The story row menu ("⋯") of the feed row holding s. */
    static View storyMenu(ListView feed, String s) {
        tap(row(feed, s).findViewById(R.id.show_Popmenu));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The upload service started by the system once the app asked for it. */
    static UploadDataService uploadService() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        return Robolectric.buildService(UploadDataService.class).create().startCommand(0, 1).get();
    }

    /** A picture in the device's storage. */
    static String picture(String name) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** The photo picker returns the given pictures to the screen that opened it. */
    static void pickPhotos(Activity a, String... paths) {
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals("com.photoselector.ui.PhotoSelectorActivity", picker.getComponent().getClassName());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (String p : paths) photos.add(new PhotoModel(p));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        settle();
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static FollowActivity follows(MainAppActivity main) {
        tap(row(feed(growth(main)), "妈妈").findViewById(R.id.imgHeader));
        FollowActivity a = (FollowActivity) follow(main);
        waitFor(() -> ((AbsListView) a.findViewById(R.id.gdView)).getCount() > 0);
        return a;
    }

    // ------------------------------------------------------------------ G1-G4 babies

    @Test
    public void g1_babyListShowsBabiesAndMakesOneCurrent() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        click(main, R.id.lyBabyList);
        BabyListActivity list = (BabyListActivity) follow(main);
        ListView lv = (ListView) list.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getCount() == 2);
        assertEquals(View.VISIBLE, row(lv, "王乐乐").findViewById(R.id.imgCheck).getVisibility());
        assertTrue(text(row(lv, "王安安")).contains("未在幼儿园登记"));

        clickRow(lv, row(lv, "王安安"));
        waitFor(list::isFinishing);
        assertEquals(2002, UserSingleton.getInstance().getChildIdFamilyCurrent());
        assertEquals("王安安", ((TextView) f.getView().findViewById(R.id.nickname)).getText().toString());
        assertTrue(rows(feed(f)).contains("安安会翻身了。"));
    }

    @Test
    public void g1_longPressDeletesABaby() {
        MainAppActivity main = logIn();
        click(main, R.id.lyBabyList);
        BabyListActivity list = (BabyListActivity) follow(main);
        ListView lv = (ListView) list.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getCount() == 2);
        View anan = row(lv, "王安安");
        lv.getOnItemLongClickListener().onItemLongClick(lv, anan, lv.getPositionForView(anan), lv.getItemIdAtPosition(lv.getPositionForView(anan)));
        confirm();
        waitFor(() -> "删除成功！".equals(lastToast()));
        assertEquals(1, lv.getCount());

        BabyListActivity again = launch(BabyListActivity.class);
        ListView lv2 = (ListView) again.findViewById(R.id.swipe_target);
        waitFor(() -> lv2.getCount() > 0);
        assertEquals(1, lv2.getCount());
        assertNull(row(lv2, "王安安"));
    }

    @Test
    public void g2_selectorSwitchesTheCurrentBaby() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        click(main, R.id.lyChangebaby);
        BabySelectorActivity sel = (BabySelectorActivity) follow(main);
        AbsListView grid = (AbsListView) sel.findViewById(R.id.gdView);
        waitFor(() -> grid.getCount() == 2);
        tap(row(grid, "王安安").findViewById(R.id.ryWrapper));
        click(sel, R.id.btnConfirm);
        waitFor(sel::isFinishing);
        assertEquals(2002, UserSingleton.getInstance().getChildIdFamilyCurrent());
        assertEquals("王安安", ((TextView) f.getView().findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void g3_addedBabyShowsInTheList() {
        MainAppActivity main = logIn();
        click(main, R.id.lyBabyList);
        BabyListActivity list = (BabyListActivity) follow(main);
        ListView lv = (ListView) list.findViewById(R.id.swipe_target);
        waitFor(() -> lv.getCount() == 2);
        click(list, R.id.right_btn);
        BabyAddGuiderActivity guide = (BabyAddGuiderActivity) follow(list);
        click(guide, R.id.btnAddBaby);
        BabySelfActivity self = (BabySelfActivity) follow(guide);
        type(self, R.id.txtRealName, "王小米");
        click(self, R.id.ryBirthday);
        pickDate(2024, 5, 1);
        click(self, R.id.rbMale);
        click(self, R.id.lyRelativeName);
        shadowOf(alert()).clickOnItem(0); // 妈妈
        click(self, R.id.right_btn);
        waitFor(self::isFinishing);
        assertEquals("宝宝创建成功", lastToast());
        returnTo(guide, self);
        assertEquals("宝宝添加成功", lastToast());
        returnTo(list, guide);
        waitFor(() -> lv.getCount() == 3);
        assertTrue(text(row(lv, "王小米")).contains("2岁"));
    }

    @Test
    public void g4_profileShowsAndSavesTheBirthday() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        String age = ((TextView) f.getView().findViewById(R.id.birthday)).getText().toString();
        tap(f.getView().findViewById(R.id.imgHeader));
        BabySelfActivity self = (BabySelfActivity) follow(main);
        waitFor(() -> "王乐乐".equals(((TextView) self.findViewById(R.id.name)).getText().toString()));
        assertEquals("2022-03-15", ((TextView) self.findViewById(R.id.txtBirth)).getText().toString());
        assertEquals("妈妈", ((TextView) self.findViewById(R.id.txtRelativeName)).getText().toString());

        click(self, R.id.btnEdit);
        click(self, R.id.ryBirthday);
        pickDate(2022, 4, 1);
        click(self, R.id.right_btn);
        waitFor(() -> "宝宝信息修改成功".equals(lastToast()));
        assertFalse(age.equals(((TextView) f.getView().findViewById(R.id.birthday)).getText().toString()));

        BabySelfActivity again = launch(BabySelfActivity.class);
        waitFor(() -> "2022-04-01".equals(((TextView) again.findViewById(R.id.txtBirth)).getText().toString()));
    }

    // ------------------------------------------------------------------ G5-G8 stories

    @Test
    public void g5_textStoryIsPostedAtOnceAndShowsInTheFeed() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        uploadService();
        tap(f.getView().findViewById(R.id.right_btn));
        BabyStoryCreateActivity create = (BabyStoryCreateActivity) follow(main);
        type(create, R.id.txtInput, "乐乐学会骑自行车了");
        click(create, R.id.right_btn);
        assertEquals("消息稍后自动上传", lastToast());
        assertTrue(create.isFinishing());
        // shown at once as sending, then, once posted, as the server's story
        waitFor(() -> row(feed(f), "乐乐学会骑自行车了") != null);
        waitFor(() -> row(feed(f), "乐乐学会骑自行车了").findViewById(R.id.txtIsSending).getVisibility() == View.GONE);
        assertTrue(UploadDataService.queryWorkTaskData().isEmpty());
        assertEquals("我|", text(row(feed(f), "乐乐学会骑自行车了").findViewById(R.id.txtCreator)));
    }

    @Test
    public void g6_commentIsSavedAndOwnCommentDeleted() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        ListView feed = feed(f);
        waitFor(() -> row(feed, "系鞋带") != null);
        assertTrue(text(row(feed, "系鞋带")).contains("爸爸：真能干！"));
        tap(storyMenu(feed, "系鞋带").findViewById(R.id.imgReply));
        View reply = f.getView().findViewById(R.id.viewReply);
        assertEquals(View.VISIBLE, reply.getVisibility());
        ((EditText) reply.findViewById(R.id.txtEditView)).setText("系得真好");
        tap(((ViewGroup) reply).getChildAt(1)); // 发送
        waitFor(() -> text(row(feed, "系鞋带")).contains("我：系得真好"));

        f.onPullDownRefresh(); // reload from the server
        waitFor(() -> row(feed, "我：系得真好") != null);
        ViewGroup comments = row(feed, "系鞋带").findViewById(R.id.lyContainer);
        View mine = comments.getChildAt(comments.getChildCount() - 1);
        mine.performLongClick();
        shadowOf(alert()).clickOnItem(1); // 删除
        confirm();
        waitFor(() -> row(feed, "我：系得真好") == null);
        f.onPullDownRefresh();
        settle();
        assertNull(row(feed, "我：系得真好"));
        assertTrue(text(row(feed, "系鞋带")).contains("爸爸：真能干！"));
    }

    @Test
    public void g7_storyIsSharedAndOwnStoryDeleted() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        ListView feed = feed(f);
        waitFor(() -> row(feed, "系鞋带") != null);
        // share: the chooser, then the share service's error leaves the app running
        tap(storyMenu(feed, "系鞋带").findViewById(R.id.llShare));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alert().isShowing());
        shadowOf(alert()).clickOnItem(0);
        assertFalse(main.isFinishing());
        // only the writer may delete: the father's story has no delete entry
        assertEquals(View.GONE, storyMenu(feed, "科技馆").findViewById(R.id.imgPraise).getVisibility());
        View menu = storyMenu(feed, "系鞋带");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.imgPraise).getVisibility());
        tap(menu.findViewById(R.id.imgPraise));
        confirm();
        waitFor(() -> row(feed, "系鞋带") == null);
        f.onPullDownRefresh();
        waitFor(() -> row(feed, "科技馆") != null);
        assertNull(row(feed, "系鞋带"));
    }

    @Test
    public void g8_storiesOfOneGrowthPeriod() {
        MainAppActivity main = logIn();
        tap(growth(main).getView().findViewById(R.id.diary));
        Activity manual = follow(main);
        ListView periods = ((com.sm.kid.common.view.pulltorefresh.PullToRefreshListView) manual.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> row(periods, "4岁") != null);
        clickRow(periods, row(periods, "4岁"));
        BabyDiaryIndexActivity diary = (BabyDiaryIndexActivity) follow(manual);
        assertEquals("4岁", ((TextView) diary.findViewById(R.id.title)).getText().toString());
        ListView lv = ((com.sm.kid.common.view.pulltorefresh.PullToRefreshListView) diary.findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> row(lv, "生日快乐") != null);
        String all = rows(lv);
        assertTrue(all, all.contains("系鞋带") && all.contains("科技馆"));
        assertFalse(all.contains("安安"));
    }

    // ------------------------------------------------------------------ G9-G10 albums

    @Test
    public void g9_photoAndVideoAlbumsOpenTheirMedia() {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        tap(f.getView().findViewById(R.id.photos));
        Activity photos = follow(main);
        AbsListView albums = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) photos.findViewById(R.id.activity_album_listview)).getRefreshableView();
        waitFor(() -> row(albums, "12月") != null);
        assertTrue(rows(albums), rows(albums).contains("2026年") && text(row(albums, "12月")).contains("2张照片")
                && text(row(albums, "11月")).contains("1张照片"));
        clickRow((AdapterView<?>) albums, row(albums, "12月"));
        BabyAlbumDetailActivity detail = (BabyAlbumDetailActivity) follow(photos);
        AbsListView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) detail.findViewById(R.id.gdView)).getRefreshableView();
        waitFor(() -> grid.getCount() == 2);

        tap(f.getView().findViewById(R.id.videos));
        Activity videos = follow(main);
        AbsListView valbums = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) videos.findViewById(R.id.activity_album_listview)).getRefreshableView();
        waitFor(() -> row(valbums, "12月") != null);
        assertTrue(text(row(valbums, "12月")).contains("1个视频"));
        assertNull(row(valbums, "11月"));
    }

    @Test
    public void g10_uploadedPhotosWaitInTheQueue() throws Exception {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        uploadService();
        tap(f.getView().findViewById(R.id.photos));
        Activity album = follow(main);
        click(album, R.id.right_btn);
        pickPhotos(album, picture("a.jpg"), picture("b.jpg"));
        assertEquals("确定上传相片吗？", shadowOf(alert()).getMessage().toString());
        confirm();
        waitFor(() -> "消息稍后自动上传".equals(lastToast()));
        assertTrue(album.isFinishing());
        // the upload service refuses the files, so the task stays queued and the feed shows it as sending
        List<PrepareUploadFile> queue = UploadDataService.queryWorkTaskData();
        assertEquals(1, queue.size());
        assertEquals(2, ((BabyPhotoUploadRqt) queue.get(0).getRequest()).getMediaList().size());
        waitFor(() -> ((TextView) f.getView().findViewById(R.id.txtQueue)).getText().toString().equals("1"));
        assertEquals(View.VISIBLE, feed(f).getChildAt(1).findViewById(R.id.txtIsSending).getVisibility());
    }

    // ------------------------------------------------------------------ G11-G12 family circle

    @Test
    public void g11_familyCircleResendsAndWithdrawsAnInvitation() {
        MainAppActivity main = logIn();
        FollowActivity a = follows(main);
        AbsListView grid = (AbsListView) a.findViewById(R.id.gdView);
        assertTrue(text(row(grid, "妈妈")).contains("[自己]"));
        assertNotNull(row(grid, "爸爸"));
        assertTrue(text(row(grid, "奶奶")).contains("[邀请中]"));

        tap(row(grid, "奶奶")); // resend
        waitFor(() -> "邀请已发出，请等待对方接受～".equals(lastToast()));
        click(a, R.id.right_btn); // 解绑
        tap(row(grid, "奶奶").findViewById(R.id.ivDelete));
        confirm();
        waitFor(() -> "操作成功".equals(lastToast()));
        assertNull(row(grid, "奶奶"));

        FollowActivity again = follows(main);
        assertNull(row((AbsListView) again.findViewById(R.id.gdView), "奶奶"));
    }

    @Test
    public void g11_familyCircleUnbindsARelative() {
        MainAppActivity main = logIn();
        FollowActivity a = follows(main);
        AbsListView grid = (AbsListView) a.findViewById(R.id.gdView);
        click(a, R.id.right_btn);
        assertEquals(View.GONE, row(grid, "妈妈").findViewById(R.id.ivDelete).getVisibility());
        tap(row(grid, "爸爸").findViewById(R.id.ivDelete));
        confirm();
        waitFor(() -> "操作成功".equals(lastToast()));
        assertNull(row(grid, "爸爸"));
        FollowActivity again = follows(main);
        assertNull(row((AbsListView) again.findViewById(R.id.gdView), "爸爸"));
    }

    @Test
    public void g11_relativeWhoIsNoManagerOnlyBrowses() {
        MainAppActivity main = (MainAppActivity) logIn(launch(LoginActivity.class), "13800000001", "123456");
        FollowActivity a = follows(main);
        AbsListView grid = (AbsListView) a.findViewById(R.id.gdView);
        assertTrue(text(row(grid, "爸爸")).contains("[自己]"));
        assertNull(row(grid, "邀请亲友"));
        click(a, R.id.right_btn);
        assertEquals("您不是管理员，只能浏览数据", lastToast());
        assertEquals("解绑", ((TextView) a.findViewById(R.id.right_btn)).getText().toString());
    }

    @Test
    public void g12_invitedRelativeShowsAsPending() {
        MainAppActivity main = logIn();
        FollowActivity a = follows(main);
        AbsListView grid = (AbsListView) a.findViewById(R.id.gdView);
        tap(row(grid, "邀请亲友"));
        FollowRelationChooseActivity choose = (FollowRelationChooseActivity) follow(a);
        tap(buttonOf(choose, "外婆"));
        InviteFamilyActivity invite = (InviteFamilyActivity) follow(choose);
        type(invite, R.id.et_mobile, "13800000003");
        click(invite, R.id.sendInvite);
        waitFor(() -> "邀请已发出，请等待对方接受～".equals(lastToast()));
        assertEquals(FollowActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        FollowActivity again = follows(main);
        assertTrue(text(row((AbsListView) again.findViewById(R.id.gdView), "外婆")).contains("[邀请中]"));
    }

    @Test
    public void g12_newAccountGetsLoginAndPasswordToShare() {
        MainAppActivity main = logIn();
        FollowActivity a = follows(main);
        tap(row((AbsListView) a.findViewById(R.id.gdView), "邀请亲友"));
        FollowRelationChooseActivity choose = (FollowRelationChooseActivity) follow(a);
        tap(buttonOf(choose, "外公"));
        InviteFamilyActivity invite = (InviteFamilyActivity) follow(choose);
        type(invite, R.id.et_mobile, "13912345678");
        click(invite, R.id.sendInvite);
        waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null);
        InviteFamilyMessageActivity msg = (InviteFamilyMessageActivity) follow(invite);
        assertEquals("账号 13912345678", ((TextView) msg.findViewById(R.id.username)).getText().toString());
        String passwd = ((TextView) msg.findViewById(R.id.password)).getText().toString().substring(3);
        click(msg, R.id.weChatShare); // the share service reports an error; the screen stays
        assertFalse(msg.isFinishing());

        // the relative logs in with what was shared
        Activity next = logIn(launch(LoginActivity.class), "13912345678", passwd);
        assertNotNull(next);
        assertEquals(1, UserSingleton.getInstance().getInvitations().size());
    }

    static View buttonOf(Activity a, String label) {
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.relationChooseRV);
        for (int i = 0; i < rv.getChildCount(); i++) if (text(rv.getChildAt(i)).contains(label)) return rv.getChildAt(i).findViewById(R.id.button);
        throw new AssertionError("no " + label + " in " + rv.getChildCount());
    }

    // ------------------------------------------------------------------ G13 vote

    @Test
    public void g13_voteFromAWebPageNeedsAnUploadedPhoto() throws Exception {
        logIn();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), HTML5Activity.class).putExtra(HTML5Activity.URLSTR_HTML, "http://platform.kidapp.example/app/family/vote.html");
        HTML5Activity html = launch(HTML5Activity.class, page);
        WebView web = (WebView) html.findViewById(R.id.chart_f10_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://platform.kidapp.example/app/family/appJoinVote.jspx?voteId=42&userId=1001");
        BabyVoteCreateActivity vote = (BabyVoteCreateActivity) follow(html);
        click(vote, R.id.right_btn);
        assertEquals("您还没有选择照片", lastToast());
        String photo = picture("vote.jpg");
        click(vote, R.id.imgPickup);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectPhoto));
        pickPhotos(vote, photo);
        click(vote, R.id.right_btn);
        // the upload service refuses the placeholder token, so nothing reaches the vote
        waitFor(() -> "您的网络情况不佳".equals(lastToast()));
        assertFalse(vote.isFinishing());
    }
}
