/*
 * Keeps two string lists, disabled groups and disabled ids, as "$"-joined text in the matching
 * columns of the "pref" table, through one shared instance. onInit must run with a Context before
 * any get or set, since dbHelper stays null until then. setList joins the list and updates the
 * table, and getList reads the first row's column and splits it back into a list.
 */
package com.sm.kid.mybaby.module.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DemoDBManager {

	static private DemoDBManager dbMgr = new DemoDBManager();
	private DbOpenHelper dbHelper;

	/**
	 * Package-private; without this call, setList and getList fail on a null dbHelper.
	 */
	void onInit(Context context){
		dbHelper = DbOpenHelper.getInstance(context);
	}
	
	public static synchronized DemoDBManager getInstance(){
		return dbMgr;
	}

	// save disabled groups
	public void setDisabledGroups(List<String> groups){
		setList("disabled_groups", groups);
	}

	// get disabled groups
	public List<String> getDisabledGroups(){
		return getList("disabled_groups");
	}

	// save disabled ids
	public void setDisabledIds(List<String> ids){
	    setList("disabled_ids", ids);
	}

	public List<String> getDisabledIds(){
		return getList("disabled_ids");
	}
	
	synchronized private void setList(String column, List<String> strList){
		StringBuilder strBuilder = new StringBuilder();

		// Each element gets a trailing "$", so ["a","b"] is stored as "a$b$" and an empty list as
		// "". Elements must not contain "$" or they split apart on reading.
		for (String hxid : strList) {
			strBuilder.append(hxid).append("$");
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(column, strBuilder.toString());
			// A null where clause updates every row; if pref has no row, nothing is written.
			db.update("pref", values, null, null);
		}
	}
	
	synchronized private List<String> getList(String column){
		Cursor cursor = null;
        try{
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select "+column+" from pref",null);
            if(cursor.moveToFirst()){
                String strVal = cursor.getString(0);
                // An unset or empty column gives null, not an empty list, so callers must check
                // for null.
                if(strVal == null || strVal.equals("")){
                    return null;
                }

                // the separator is a literal "$", not the regex end anchor
                String[] array = strVal.split("\\$");
                // split drops trailing empty strings, so "a$b$" yields ["a","b"].
                if(array != null && array.length > 0){
                    List<String> list = new ArrayList<String>();
                    for(String str : array){
                        list.add(str);
                    }
                    return list;
                }
            }
        }catch(Exception e){
            // Any failure is printed and the method falls through to return null.
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
	}
	
	synchronized public void closeDB(){
		if(dbHelper != null){
			dbHelper.closeDB();
		}
	}
}
