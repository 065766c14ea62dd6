package com.dratelor.xunwei.net_alarm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database; it holds the system messages that SysMsgDao reads and writes.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// read: 1 read, 0 unread; date: milliseconds.
		db.execSQL("create table if not exists net_alarm_sys_msg (id integer primary key autoincrement, content text, date integer, read integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists net_alarm_sys_msg");
		onCreate(db);
	}
}
