/*
 * Checks that preferences round-trip as the app stores them. Setting the user singleton must also
 * write the user as JSON under the UserInfo key, and badge put and remove must rewrite the stored
 * badge map. Serialized objects and boolean flags must save, read back and clear.
 */
package com.sm.kid.mybaby.common;

import android.content.Context;

import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.factory.BadgeMsgEntity;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Stored preferences as the app uses them: the signed-in user (UserSingleton), the red points
 * (MsgBadgeSingleton), queued objects and flags. The Application from the manifest gives the context.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePreferenceUtilTest {

    @Test
    public void userIsSavedAndReadBack() {
        Context context = MainApp.getInstance();
        UserInfo user = new UserInfo();
        user.setUserName("13800000001");
        user.setPasswd("secret");
        UserSingleton.setInstance(user);

        UserInfo read = UserSingleton.readUserInfo();
        assertEquals("13800000001", read.getUserName());
        assertEquals("secret", read.getPasswd());
        // setInstance also persists the user: the raw string under UserInfo must contain the user
        // name.
        assertTrue(SharePreferenceUtil.getStringDataByKey(context, "UserInfo", "").contains("13800000001"));
    }

    @Test
    public void badgeMapIsSavedOnPutAndRemove() {
        Context context = MainApp.getInstance();
        UserSingleton.setInstance(new UserInfo());
        MsgBadgeSingleton badges = MsgBadgeSingleton.getInstance();
        // The stored map is keyed by the key that keyGenerater builds from the type and two zeros,
        // not by the bare type.
        String key = badges.keyGenerater("update", 0, 0);

        badges.putBadgeMsg("update", new BadgeMsgEntity());
        Map<String, String> stored = SharePreferenceUtil.getMapDataByKey(context, "MsgBadgeSet_V3");
        assertTrue(badges.containBadgeMsg("update"));
        // Map values are JSON of the badge entity; decoding one must give back the type that
        // putBadgeMsg was called with.
        assertEquals("update", GsonUtil.getGsonInstance().fromJson(stored.get(key), BadgeMsgEntity.class).getMsgType());

        badges.removeBadgeMsg("update");
        assertFalse(SharePreferenceUtil.getMapDataByKey(context, "MsgBadgeSet_V3").containsKey(key));
        assertFalse(badges.containBadgeMsg("update"));
    }

    @Test
    public void objectsAndFlagsRoundTrip() {
        Context context = MainApp.getInstance();
        // Keys that were never saved give null, not an empty map or object.
        assertNull(SharePreferenceUtil.getMapDataByKey(context, "none"));
        assertNull(SharePreferenceUtil.readObject(context, "queue"));

        ArrayList<String> queue = new ArrayList<>(Arrays.asList("a", "b"));
        SharePreferenceUtil.saveObject(context, "queue", queue);
        assertEquals(queue, SharePreferenceUtil.readObject(context, "queue"));
        // Saving null clears the stored object.
        SharePreferenceUtil.saveObject(context, "queue", null);
        assertNull(SharePreferenceUtil.readObject(context, "queue"));

        // Until a value is saved, the default passed in is returned.
        assertTrue(SharePreferenceUtil.getBooleanDataByKey(context, "isSetup4FirstTime", true));
        SharePreferenceUtil.saveBooleanDataToSharePreference(context, "isSetup4FirstTime", false);
        assertFalse(SharePreferenceUtil.getBooleanDataByKey(context, "isSetup4FirstTime", true));
    }
}
