/*
 * Checks which urls CacheDataConfig marks as cached, that its key depends on both url and request
 * json, and that HttpCommand reads a stored answer back. The store helper writes rows through
 * CacheDBSington and waits until they can be read, after which readCache and genericMethod are
 * called with freshly built requests. A fresh request with the same fields has to produce the same
 * key for the stored row to be found.
 */
package com.sm.kid.mybaby.common;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.mybaby.common.entity.MediaCollectPullRqt;
import com.sm.kid.mybaby.common.entity.StringResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.constant.CacheDataConfig;
import com.sm.kid.mybaby.factory.CacheDBSington;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline cache: which answers are kept, under which key, and how HttpCommand reads them back.
 * The Application from the manifest (MainApp) gives the database its context.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDataConfigTest {

    /**
     * The two urls differ in host and path; caching is decided by the path, on any host.
     */
    private static final String URL_LIST = "https://appservice.kidschool.example/kid4/school/class/familyIndex";
    private static final String URL_SAVE = "https://appservice.example/kid4/school/story/saveStory";

    @Test
    public void onlyReadApisAreCached_onAnyHost() {
        assertTrue(CacheDataConfig.isContainsAPI(URL_LIST));
        assertTrue(CacheDataConfig.isContainsAPI("https://api.kidservice.example/kid4/school/story/getStoryList"));
        assertTrue(CacheDataConfig.isContainsAPI("https://appservice.example/kid4/school/baby/getBabyList"));
        assertTrue(CacheDataConfig.isContainsAPI("https://api.kidservice.example/kid4/school/baby/getBabyList"));
        assertFalse(CacheDataConfig.isContainsAPI(URL_SAVE));
        assertFalse(CacheDataConfig.isContainsAPI("https://appservice.kidservice.example/kid4/relatives/login"));
        // A null url is treated as not cached.
        assertFalse(CacheDataConfig.isContainsAPI(null));
    }

    @Test
    public void keyTellsUrlsAndRequestsApart() {
        // Building the same key twice gives equal strings, so the key can be rebuilt at read time.
        String key = CacheDataConfig.keyConstruct(URL_LIST, "{\"page\":1}");
        assertEquals(key, CacheDataConfig.keyConstruct(URL_LIST, "{\"page\":1}"));
        assertNotEquals(key, CacheDataConfig.keyConstruct(URL_LIST, "{\"page\":2}"));
        assertNotEquals(key, CacheDataConfig.keyConstruct("https://appservice.example/kid4/school/story/getStoryList", "{\"page\":1}"));
    }

    @Test
    public void readCacheReturnsTheStoredAnswerOfTheSameRequestOnly() throws Exception {
        MediaCollectPullRqt rqt = page(1);
        String json = GsonUtil.getGsonInstance().toJson(rqt);
        // Stored the way HttpExcutor stores an answer.
        store(CacheDataConfig.keyConstruct(URL_LIST, json), "{\"flag\":0,\"msg\":\"\",\"data\":\"班级圈第一页\"}");
        // A row is also stored under an uncached url, to show that readCache checks the url before
        // it looks for a row.
        store(CacheDataConfig.keyConstruct(URL_SAVE, json), "{\"flag\":0,\"data\":\"saved\"}");

        // A separately built page(1) has the same fields, which is enough to find the row.
        StringResponse rsp = HttpCommand.readCache(page(1), URL_LIST, StringResponse.class);
        assertNotNull(rsp);
        assertTrue(rsp.isSuc());
        assertEquals("班级圈第一页", rsp.getData());

        // Another page is another key; a url that is not cached is never read, even when a row exists.
        assertNull(HttpCommand.readCache(page(2), URL_LIST, StringResponse.class));
        assertNull(HttpCommand.readCache(page(1), URL_SAVE, StringResponse.class));
        // A null request finds nothing.
        assertNull(HttpCommand.readCache(null, URL_LIST, StringResponse.class));

        // Without a network, genericMethod answers from the same cache.
        ConnectivityManager cm = (ConnectivityManager) MainApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The context is null here, and the answer still comes from the cache.
        StringResponse offline = HttpCommand.genericMethod(null, page(1), URL_LIST, StringResponse.class);
        assertEquals("班级圈第一页", offline.getData());
    }

    private static MediaCollectPullRqt page(int page) {
        // Only the page number varies between requests; size and record type are fixed.
        MediaCollectPullRqt rqt = new MediaCollectPullRqt();
        rqt.setPage(page);
        rqt.setPageSize(20);
        rqt.setRecordType("P");
        return rqt;
    }

    /**
     * saveData writes on its own thread; waits (bounded) until the row can be read.
     */
    private static void store(String key, String rspJson) throws InterruptedException {
        CacheDBSington.getInstance().saveData(key, rspJson);
        // Polls at most 100 times with 50 ms between reads, about 5 s.
        for (int i = 0; i < 100 && !rspJson.equals(CacheDBSington.getInstance().loadData(key)); i++) {
            Thread.sleep(50);
        }
        // Fails here if the row never became readable within the wait.
        assertEquals(rspJson, CacheDBSington.getInstance().loadData(key));
    }
}
