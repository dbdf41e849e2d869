package com.sm.kid.mybaby.growth;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.StorySaveRqt;
import com.sm.kid.mybaby.module.home.fragment.GrowthFragment;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sm.kid.mybaby.growth.GrowthJobsTest.*;
import static java.time.temporal.ChronoUnit.DAYS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the growth jobs rest on: how ages and growth periods are shown, how stories still waiting
 * for upload join the growth feed, and which relations may be invited.
 */
@Config(qualifiers = "h2400dp")
public class GrowthRulesTest extends JobTest {

    /** An age as the screens write it: years, months and days, zero parts left out. */
    private static String age(LocalDate from, LocalDate to) {
        Period p = Period.between(from, to);
        String s = (p.getYears() > 0 ? p.getYears() + "岁" : "") + (p.getMonths() > 0 ? p.getMonths() + "个月" : "")
                + (p.getDays() > 0 ? p.getDays() + "天" : "");
        return s.isEmpty() ? "0天" : s;
    }

    @Test
    public void agesAndGrowthPeriodsAreShown() {
        LocalDate born = LocalDate.parse(moved("2022-03-15", "yyyy-MM-dd")); // 王乐乐
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        assertEquals(age(born, LocalDate.now()), str(in(f, R.id.birthday)));
        ListView feed = feed(f);
        waitFor(() -> row(feed, "生日快乐") != null);
        // a story shows the age at its own date
        assertEquals(age(born, LocalDate.parse(moved("2026-12-16", "yyyy-MM-dd"))), str(row(feed, "系鞋带").findViewById(R.id.story_datetime)));
        assertEquals("4岁", str(row(feed, "生日快乐").findViewById(R.id.story_datetime)));
        // the baby list counts whole years of 365 days
        ListView lv = babyList(main);
        assertTrue(text(row(lv, "王乐乐")).contains(DAYS.between(born, LocalDate.now()) / 365 + "岁, 共有3条记录。"));
        assertTrue(text(row(lv, "王安安")).contains(DAYS.between(LocalDate.parse(moved("2025-06-01", "yyyy-MM-dd")), LocalDate.now()) / 365 + "岁, 共有1条记录。"));
        // growth periods are the years of age, the current one first
        tap(in(f, R.id.diary));
        ListView periods = ((PullToRefreshListView) follow(main).findViewById(R.id.ptrView)).getRefreshableView();
        waitFor(() -> row(periods, "0岁") != null);
        int years = Period.between(born, LocalDate.now()).getYears();
        assertEquals(years + "岁|" + born.plusYears(years) + " ~ " + born.plusYears(years + 1).minusDays(1) + "|",
                text(periods.getChildAt(periods.getHeaderViewsCount())));
        assertEquals(years + 1, periods.getAdapter().getCount() - periods.getHeaderViewsCount() - periods.getFooterViewsCount());
    }

    @Test
    public void storiesWaitingForUploadComeFirstInTheirChildsFeedOnly() throws Exception {
        MainAppActivity main = logIn();
        GrowthFragment f = growth(main);
        uploadService();
        System.clearProperty("kid.qiniu.token"); // the SDK refuses the app's placeholder token
        writePhotoStory(main, f, "第一条", picture("1.jpg"));
        writePhotoStory(main, f, "第二条", picture("2.jpg"));
        // the photos are refused: both stay queued and nothing reached the server
        List<PrepareUploadFile> queue = UploadDataService.queryWorkTaskData();
        assertEquals(2, queue.size());
        assertTrue(queue.get(0).getRequest() instanceof StorySaveRqt);

        f.onPullDownRefresh(); // the server's list, the waiting stories ahead of it, newest first
        ListView feed = feed(f);
        waitFor(() -> row(feed, "系鞋带") != null);
        assertEquals(Arrays.asList("第二条", "第一条", "乐乐第一次自己系鞋带，系了三次终于成功啦。"),
                Arrays.asList(story(feed, 1), story(feed, 2), story(feed, 3)));
        assertEquals(View.VISIBLE, row(feed, "第二条").findViewById(R.id.txtIsSending).getVisibility());
        assertEquals(View.GONE, row(feed, "第二条").findViewById(R.id.show_Popmenu).getVisibility());
        assertEquals("3", str(in(f, R.id.count_diary)));
        // another child's feed leaves them out
        ListView lv = babyList(main);
        clickRow(lv, row(lv, "王安安"));
        waitFor(() -> row(feed, "安安会翻身了") != null);
        assertNull(row(feed, "第一条"));
    }

    @After
    public void stopUploads() {
        if (uploads != null) uploads.stopService();
        uploads = null;
    }

    private static String story(ListView feed, int row) {
        return str(feed.getChildAt(row).findViewById(R.id.txtContent));
    }

    private static void writePhotoStory(MainAppActivity main, GrowthFragment f, String words, String photo) {
        tap(in(f, R.id.right_btn));
        Activity create = follow(main);
        GridView photos = (GridView) create.findViewById(R.id.gridView);
        clickRow(photos, photos.getChildAt(photos.getChildCount() - 1)); // the "+" cell
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectPhoto));
        pickPhotos(create, photo);
        waitFor(() -> photos.getCount() == 2);
        type(create, R.id.txtInput, words);
        click(create, R.id.right_btn);
        assertTrue(create.isFinishing());
    }

    @Test
    public void relationsHeldOnlyOnceCannotBeInvitedAgain() {
        AbsListView circle = follows(logIn());
        tap(row(circle, "邀请亲友"));
        Activity choose = follow((Activity) circle.getContext());
        RecyclerView rv = (RecyclerView) choose.findViewById(R.id.relationChooseRV);
        assertEquals(UserSingleton.getRelativesName().size(), rv.getAdapter().getItemCount());
        // 妈妈 and 爸爸 follow the baby, 奶奶 is invited: each may be held once only
        for (String taken : new String[]{"妈妈", "爸爸", "奶奶"}) {
            tap(relation(choose, taken));
            assertEquals("您已经邀请过" + taken + "了,去邀请其他亲属吧～", lastToast());
            assertNull(shadowOf(choose).getNextStartedActivity());
        }
        assertEquals(Color.WHITE, ((Button) relation(choose, "奶奶")).getCurrentTextColor()); // the last tapped is marked
        // a relation several relatives may share opens the invitation, with every known number
        tap(relation(choose, "阿姨"));
        assertEquals(Color.parseColor("#8A8B8B"), ((Button) relation(choose, "奶奶")).getCurrentTextColor());
        Activity invite = follow(choose);
        assertEquals("阿姨", invite.getIntent().getStringExtra("relation"));
        assertEquals(new ArrayList<>(Arrays.asList("13900000000", "13800000000", "13800000001")),
                invite.getIntent().getSerializableExtra("phoneList"));
        type(invite, R.id.et_mobile, "13800000001");
        click(invite, R.id.sendInvite);
        assertEquals("亲友团已存在该账号,不能重复邀请", lastToast());
        assertNull(shadowOf(invite).getNextStartedActivity());
    }
}
