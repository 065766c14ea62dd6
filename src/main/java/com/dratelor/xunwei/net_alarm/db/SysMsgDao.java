/*
 * Stores system messages in the net_alarm_sys_msg SQLite table, with columns id, content, date and
 * read, and maps rows back into SysMsg objects. Each instance opens the database through its own
 * SQLiteHelper. It writes through insert, update and delete, and reads a row by id, a page sorted
 * by newest date first, or the total count. Inserts are checked against a short in-memory list of
 * recent content-and-date keys that all instances share.
 */
package com.dratelor.xunwei.net_alarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratelor.xunwei.net_alarm.bean.SysMsg;

import java.util.ArrayList;
import java.util.List;

public class SysMsgDao {
	
	/**
	 * Static, so every SysMsgDao in the process shares one list; it is emptied once it reaches 30
	 * keys.
	 */
	private static ArrayList<String> insertedKeys = new ArrayList<String>();
	
	private SQLiteHelper mSqlHepler;
	
	public SysMsgDao(Context context){
		// Passes the name net_alarm.db and version 1 to SQLiteHelper; each DAO instance builds its
		// own helper.
		mSqlHepler = new SQLiteHelper(context, "net_alarm.db", null, 1);
	}
	
	/**
	 * 插入一条数据
	 * @param msg
	 * @return 返回新插入数据的id
	 */
	public long insertMsg(SysMsg msg){
		SQLiteDatabase db = mSqlHepler.getWritableDatabase();
		
		ContentValues values = null;
		
		// The key joins content and date, so content "Door open" with date 1000 gives "Door
		// open1000". A key already in the list leaves values null.
		String key = msg.getContent()+""+msg.getDate();
		if(!insertedKeys.contains(key)){
			insertedKeys.add(key);
			values = new ContentValues();
			values.put("content", msg.getContent());
			values.put("date", msg.getDate());
			values.put("read", msg.isRead());
		}
		
		// Once the 30th key is added the list is emptied, so a message recorded earlier passes the
		// check again afterwards.
		if(insertedKeys.size()==30){
			insertedKeys.clear();
		}
		
		// Returns the row id that SQLiteDatabase.insert reports, or -1 when the insert fails.
		return db.insert("net_alarm_sys_msg", null, values);
	}
	
	/**
	 * 修改一条数据
	 * @param msg
	 * @return 被修改的数目
	 */
	public int update(SysMsg msg){
		SQLiteDatabase db = mSqlHepler.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("content", msg.getContent());
		values.put("date", msg.getDate());
		values.put("read", msg.isRead());
		
		// Matches on the id column and rewrites content, date and read. It returns the number of
		// rows changed, which is 0 when no row has that id.
		return db.update("net_alarm_sys_msg", values, "id=?", new String[]{msg.getId()+""});
	}
	
	/**
	 * 删除一条数据，根据主键
	 * @param id
	 * @return 被删除的数目
	 */
	public int delete(int id){
		SQLiteDatabase db = mSqlHepler.getWritableDatabase();
		// Returns the number of rows whose id matched, so 0 means nothing was deleted.
		return db.delete("net_alarm_sys_msg", "id=?", new String[]{id+""});
	}
	
	/**
	 * 根据id读取一条数据
	 * @param id
	 * @return 读取到的数据
	 */
	public SysMsg readMsg(long id){
		
		SysMsg msg = null;
		
		SQLiteDatabase db = mSqlHepler.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from net_alarm_sys_msg where id = ?", new String[]{id+""});
		// Returns null when no row has this id.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			msg = mapToSysMsg(cursor);
		}
		cursor.close();
		
		return msg;
	}
	
	/**
	 * 根据页数,排序查找数据
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public List<SysMsg> readPage(int page,int pagesize){

		List<SysMsg> msgs = null;
		
		// A non-positive page falls back to 1 and a non-positive size to 10. For example, page 3
		// with size 10 gives offset 20, which returns rows 21 to 30 by newest date.
		if(page<=0){
			page = 1;
		}
		if(pagesize<=0){
			pagesize = 10;
		}
		int limit = pagesize;
		int offset = (page-1)*pagesize;
		
		SQLiteDatabase db = mSqlHepler.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from net_alarm_sys_msg order by date desc limit ? offset ?", new String[]{limit+"",offset+""});
		// With no rows, msgs stays null rather than becoming an empty list, so callers must check
		// for null.
		if(cursor.getCount()>0){
			msgs = new ArrayList<SysMsg>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				SysMsg msg = mapToSysMsg(cursor);
				msgs.add(msg);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return msgs;
	}
	
	/**
	 * 获取信息总数
	 * @return
	 */
	public int getTotalCount(){
		int count = 0;
		
		SQLiteDatabase db = mSqlHepler.getReadableDatabase();
		// count(*) always yields a single row, so count ends up as the table's row count.
		Cursor cursor = db.rawQuery("select count(*) from net_alarm_sys_msg", new String[]{});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}
	
	/**
	 * Looks columns up by name, so their order in the table does not matter. ContentValues stores
	 * the boolean read flag as 1 or 0, and read == 1 turns it back into a boolean.
	 */
	private SysMsg mapToSysMsg(Cursor cursor){
		String content = cursor.getString(cursor.getColumnIndex("content"));
		long date = cursor.getLong(cursor.getColumnIndex("date"));
		int read = cursor.getInt(cursor.getColumnIndex("read"));
		long id = cursor.getLong(cursor.getColumnIndex("id"));
		SysMsg msg = new SysMsg();
		msg.setContent(content);
		msg.setDate(date);
		msg.setRead(read==1?true:false);
		msg.setId(id);
		return msg;
	}
	
}
