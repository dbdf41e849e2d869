/*
 * Caches response text in a LitePal table, keyed by the lowercase MD5 of the request JSON, so a
 * repeated request can be answered from local storage. saveData writes on a background thread and
 * prunes old rows. loadData reads synchronously on the caller's thread, so a load issued right
 * after a save may not see the new row yet. Both methods catch every exception and only print its
 * stack trace.
 */
package com.sm.kid.mybaby.factory;

import android.database.Cursor;

import com.sm.kid.common.util.Md5Util;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.module.home.entity.CacheDBEntity;

import java.util.Calendar;

import org.litepal.crud.DataSupport;

/**
 * path   :com.sm.kid.mybaby.factory
 */
public class CacheDBSington {
    private static CacheDBSington mInstance;

    private CacheDBSington() {

    }

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static CacheDBSington getInstance() {
        if (mInstance == null) {
            synchronized (CacheDBSington.class) {
                if (mInstance == null) {
                    mInstance = new CacheDBSington();
                }
            }
        }

        return mInstance;
    }

    /**
     * 添加请求
     *
     * @param rqtJson
     * @param rspJson
     */
    public void saveData(final String rqtJson, final String rspJson) {

        // Each call starts its own thread, so the caller returns at once, and two saves for the
        // same key may finish in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String strKey = Md5Util.md5lower(rqtJson);

                    // Deleting the earlier rows first replaces any previous response for the same
                    // request instead of adding a second row beside it.
                    DataSupport.deleteAll(CacheDBEntity.class, "RqtKey=?", strKey);

                    CacheDBEntity model = new CacheDBEntity();
                    model.setRqtKey(strKey);
                    model.setRspData(rspJson);
                    model.setCreateTime(TimeUtil.getCurTimestamp());

                    model.save();

                    // 删除七天以前的缓存数据
                    Calendar calendar = Calendar.getInstance();
                    // The cut-off is the current time minus seven days, in epoch milliseconds,
                    // passed to the query as a string and compared against createTime.
                    calendar.add(Calendar.DATE, -7);
                    DataSupport.deleteAll(CacheDBEntity.class, "createTime<?", String.valueOf(calendar.getTimeInMillis()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * 读取缓存接口请求
     *
     * @param rqtJson
     * @return
     */
    public String loadData(String rqtJson) {
        Cursor cursor = null;
        String strRsp = null;

        try {
            String strKey = Md5Util.md5lower(rqtJson);

            String strSQL = String.format("SELECT * FROM CacheDBEntity WHERE RqtKey = '%s'", strKey);
            cursor = DataSupport.findBySQL(strSQL);
            // Only the first matching row is read. With no match strRsp stays null, and it also
            // stays null when any exception is thrown.
            if (cursor.moveToNext()) {
                strRsp = cursor.getString(cursor.getColumnIndex("rspdata"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strRsp;
    }
}
