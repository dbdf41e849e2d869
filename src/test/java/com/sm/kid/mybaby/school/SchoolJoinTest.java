/*
 * Robolectric tests of joining a class from its QR code: an existing baby, a baby registered on
 * the spot, and a same-name child that the user must prove with a relative's masked mobile,
 * followed by the application list. scan walks from the class tab to the baby selector by handing
 * the scanner a generated QR picture as the album result; register builds on scan to fill the
 * new-baby form. Each join must end by starting the scanner again, which assertBackToScanner
 * checks on the intent. Native graphics mode gives Bitmap real pixels and real PNG output.
 */
package com.sm.kid.mybaby.school;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sm.kid.mybaby.JobTest;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.QRCodeScanActivity;
import com.sm.kid.mybaby.module.home.fragment.MessageFragment;
import com.sm.kid.mybaby.module.home.fragment.SchoolMsgFragment;
import com.sm.kid.mybaby.module.school.ui.childreport.BabySelectorReportActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.sm.kid.mybaby.school.SchoolInfoTest.bind;
import static com.sm.kid.mybaby.school.SchoolInfoTest.fragment;
import static com.sm.kid.mybaby.school.SchoolInfoTest.open;
import static com.sm.kid.mybaby.school.SchoolInfoTest.rows;
import static com.sm.kid.mybaby.school.SchoolInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S27, S28: joining a class from its QR code (own baby, new baby, same-name child) and the applications. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolJoinTest extends JobTest {

    /** S27, S28: an own baby joins from the scanned code; the application is listed afterwards. */
    @Test
    public void joinWithOwnBaby() throws Exception {
        MainAppActivity main = logIn();
        Activity selector = scan(main, "http://platform.kidschool.example/class/join?classId=4001");
        GridView grid = selector.findViewById(R.id.gdView);
        // The selector lists the user's two existing babies.
        waitFor(() -> grid.getCount() == 2);
        click(selector, R.id.btnConfirm);
        // Confirming with no baby chosen only shows a toast, and no screen is opened.
        assertEquals("您还没有选择待报名的宝宝", lastToast());
        pick(grid, "王安安");
        Activity confirm = open(selector, R.id.btnConfirm);
        TextView cls = confirm.findViewById(R.id.txtClassName);
        waitFor(() -> "阳光幼儿园 中二班".equals(cls.getText().toString()));
        click(confirm, R.id.btnConfirm);
        // The wait only peeks at the started intent. assertBackToScanner then consumes it to check
        // its target, extra and flags.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertBackToScanner(confirm);

        RecyclerView rows = fragment(main, MessageFragment.class).getView().findViewById(R.id.recyclerView);
        // The join message is the last row of the message list. bind gives a fresh row view whose
        // wrapper click opens the applications.
        View joinRow = bind(rows, rows.getAdapter().getItemCount() - 1);
        assertTrue(text(joinRow).startsWith("入班申请消息"));
        joinRow.findViewById(R.id.lyWrapper).performClick();
        Activity applies = follow(main);
        RecyclerView rv = applies.findViewById(R.id.swipe_target);
        // The application list holds two entries, and the first row is the new one, still pending.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        String first = text(bind(rv, 0));
        assertTrue(first, first.contains("王安安 申请加入 阳光幼儿园中二班") && first.contains("待处理"));
    }

    /** S27: a baby the user registers on the spot is created and joins. */
    @Test
    public void joinWithNewBaby() throws Exception {
        Activity info = register("王小新");
        click(info, R.id.btnConfirm);
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertBackToScanner(info);
        // babies waits for three babies, so the new one must be added to the two already there.
        assertTrue(babies(), babies().contains("王小新"));
    }

    /** S27: a name already in the class: the user proves the child with a relative's mobile. */
    @Test
    public void joinSameNameChild() throws Exception {
        // two more relatives of the child: one without a mobile (no account), then the grandmother, shown masked
        server.add("follows", "{recId: 7098, relativesId: 1099, childIdFamily: 2003, childIdPlatform: 5002, relationsName: '外婆', relativesRole: 1}");
        // relativesId 1099 has no mobile, and 1004 is shown with masked digits. Both follow
        // records point to the same child.
        server.add("follows", "{recId: 7099, relativesId: 1004, childIdFamily: 2003, childIdPlatform: 5002, relationsName: '奶奶', relativesRole: 1}");
        Activity info = register("李朵朵");
        click(info, R.id.btnConfirm);
        android.app.AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("幼儿园检测到您有同名宝宝，请查看", shadowOf(check).getMessage().toString());
        check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Activity same = follow(info);
        String phones = ((TextView) same.findViewById(R.id.txtPhone)).getText().toString();
        // The phone text lists the registered mobiles in masked form, each with its number label.
        assertTrue(phones.contains("登记手机号1：138****0002"));
        assertTrue(phones.contains("登记手机号3：139****0000"));

        click(same, R.id.btnOk);
        TextView middle = ShadowDialog.getLatestDialog().findViewById(R.id.txtCenterPhone1);
        // Setting the digits is followed by a toast with no further click, so the digits are
        // checked as soon as they change. A wrong value leaves the user on the same screen.
        middle.setText("1111");
        settle();
        assertEquals("手机号码不正确", lastToast());
        assertEquals(null, shadowOf(same).peekNextStartedActivity());
        // The dialog is opened again, and the digits typed this time let the join go on.
        click(same, R.id.btnOk);
        middle.setText("0000");
        waitFor(() -> shadowOf(same).peekNextStartedActivity() != null);
        assertBackToScanner(same);
        assertTrue(babies(), babies().contains("李朵朵"));
    }

    // ---------------------------------------------------------------- steps

    /** The class tab's scan button, then a QR code picture picked from the album. */
    private static Activity scan(MainAppActivity main, String code) throws Exception {
        View school = fragment(main, SchoolMsgFragment.class).getView();
        school.findViewById(R.id.right_btn).performClick();
        settle();
        Activity scanner = follow(main);
        click(scanner, R.id.right_btn);
        // The scanner's right button starts the album pick. receiveResult then delivers the
        // picture's file Uri as if the user had chosen it.
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(qrPicture(code)));
        // The scanner starts the baby selector only after it has read the picture, so the test
        // waits for that intent.
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        return follow(scanner);
    }

    private static Uri qrPicture(String code) throws Exception {
        // Each BitMatrix cell maps row-major to pixels[y * 300 + x]. A set cell becomes opaque
        // black and an unset cell opaque white.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) pixels[y * 300 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
        }
        Bitmap b = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
        // The picture goes to a temp file, so a file Uri can stand for the album pick.
        File f = File.createTempFile("class-qr", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static void pick(GridView grid, String name) {
        for (int i = 0; i < grid.getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (text(v).contains(name)) {
                // The click goes to the row's wrapper view, which selects that baby. The first row
                // that contains the name is the one picked.
                v.findViewById(R.id.ryWrapper).performClick();
                return;
            }
        }
        throw new AssertionError("no baby " + name);
    }

    /** From a scanned code to the new baby form, filled as the user does (birthday typed). */
    private static Activity register(String name) throws Exception {
        // A plain class id scanned as the code also leads to the baby selector.
        Activity selector = scan(logIn(), "4001");
        waitFor(() -> ((GridView) selector.findViewById(R.id.gdView)).getCount() == 2);
        Activity info = open(selector, R.id.txtRegister);
        TextView cls = info.findViewById(R.id.txtClassName);
        waitFor(() -> "阳光幼儿园 中二班".equals(cls.getText().toString()));
        click(info, R.id.btnConfirm);
        // The empty-name check comes first, before the other fields are filled.
        assertEquals("宝宝姓名不能为空!", lastToast());
        click(info, R.id.lySex);
        // Sex and relation are each set by choosing the first entry of their choice dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        click(info, R.id.lyRelative);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The birthday is typed into its field, in the form year-month-day.
        type(info, R.id.txtBirth, "2022-09-01");
        type(info, R.id.txtName, name);
        return info;
    }

    /** The user's babies as the baby choice lists them afterwards. */
    private static String babies() {
        // The class id goes as a long extra. Three babies are expected: the two the user had plus
        // the one just joined.
        Activity again = launch(BabySelectorReportActivity.class, new Intent().putExtra("classId", 4001L));
        GridView grid = again.findViewById(R.id.gdView);
        waitFor(() -> grid.getCount() == 3);
        return rows(grid);
    }

    private static void assertBackToScanner(Activity from) {
        Intent back = shadowOf(from).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), back.getComponent().getClassName());
        // The scanner is asked to close itself through the isNeedKill extra, and CLEAR_TOP drops
        // the screens above it.
        assertTrue(back.getBooleanExtra("isNeedKill", false));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
