package com.sm.kid.mybaby.module.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Chat preference database: one "pref" table whose columns hold the "$"-joined lists of
 * DemoDBManager.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "chat_pref.db";

	private static final String PREF_TABLE_CREATE = "CREATE TABLE pref ("
			+ "disabled_groups TEXT, "
			+ "disabled_ids TEXT);";

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * One helper per process, built on the application context.
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(PREF_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Closes the open database; the next getWritableDatabase or getReadableDatabase opens it again.
	 */
	public synchronized void closeDB() {
		close();
	}
}
