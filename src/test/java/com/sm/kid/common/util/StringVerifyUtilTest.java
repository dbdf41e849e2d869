/*
 * Checks StringVerifyUtil.isPersonName under Robolectric: accepted names return true and show no
 * toast, and rejected ones return false and toast the reason.
 */
package com.sm.kid.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringVerifyUtilTest {

    /**
     * Toasts shown with the application context are recorded by ShadowToast, which the assertions
     * read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void acceptsChineseLettersAndDigitsUpTo12() {
        assertTrue(StringVerifyUtil.isPersonName(ctx, "张小明"));
        assertTrue(StringVerifyUtil.isPersonName(ctx, "Tom妈妈2"));
        // A name with a middle dot is accepted as well.
        assertTrue(StringVerifyUtil.isPersonName(ctx, "阿依·买买提"));
        // Twelve characters is the largest length accepted; the thirteen-letter name below is
        // rejected.
        assertTrue(StringVerifyUtil.isPersonName(ctx, "abcdefghijkl"));
        // None of the four accepted names shows any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectsAndToastsTheReason() {
        // Each rejection's toast is read right after its own call, since only the latest one is
        // kept.
        assertFalse(StringVerifyUtil.isPersonName(ctx, ""));
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(StringVerifyUtil.isPersonName(ctx, "abcdefghijklm"));
        assertEquals("名称不能超过12个字", ShadowToast.getTextOfLatestToast());
        assertFalse(StringVerifyUtil.isPersonName(ctx, "小明!"));
        assertEquals("名称只能包含汉字、字母或数字", ShadowToast.getTextOfLatestToast());
        // A space is rejected too; its toast text is not checked.
        assertFalse(StringVerifyUtil.isPersonName(ctx, "小 明"));
    }
}
