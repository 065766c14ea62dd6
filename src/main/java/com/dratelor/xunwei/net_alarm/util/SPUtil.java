/*
 * Wraps one SharedPreferences file, net_alarm_shared_prefs, behind static helpers that share a
 * single Editor. init stores the application context, the preferences and the editor once, and
 * every other method uses them, so init must run first. Each write method stages its change on the
 * shared editor and then calls commit, which saves in the background; reads go straight to the
 * SharedPreferences object.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Map;

@SuppressWarnings("unchecked") 
public class SPUtil {
	
	// 存储文件名
    private static final String FILE_NAME = "net_alarm_shared_prefs";
    
	private static Context mContext = null;
    private static SharedPreferences sp = null;
    private static Editor editor = null;
    
    private static boolean mUseApply;
    
	public static void init(Application application){
		try{
			// Only the first call takes effect; later calls keep the first context and editor.
			if (mContext == null) {
				mContext = application;
				sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
				editor = sp.edit();
				// 在2.3及以上SDK版本，使用异步的apply提交
				mUseApply = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
     * 存储<br/>
     * 存储支持基本数据类型，其他对象以toString()结果存储
     * @param key 存储Key
     * @param object 存储对象
     */
    public static void put(String key, Object object){
    	// Dispatches on the runtime type of object. A value of any other type is stored as its
    	// toString text, so reading it back needs get with a String default. A null object reaches
    	// the final branch and throws NullPointerException.
    	if (object instanceof String) {
    		editor.putString(key, (String)object);
    	} else if (object instanceof Integer) {
    		editor.putInt(key, (Integer)object);
    	} else if (object instanceof Boolean) {
    		editor.putBoolean(key, (Boolean)object);
    	} else if (object instanceof Float) {
    		editor.putFloat(key, (Float)object);
    	} else if (object instanceof Long) {
    		editor.putLong(key, (Long)object);
    	} else {
    		editor.putString(key, object.toString());
    	}
        commit();// 提交
    }
    
    /**
     * 获取存储的值
     * @param key 存储Key
     * @param defaultObject 默认值，基本数据类型
     * @return  获取存储的值，若不存在则返回默认值
     */
    public static Object get(String key, Object defaultObject){
    	// The type of defaultObject picks which getter runs, so it must match the stored type; a
    	// null or unsupported default returns null.
    	if (defaultObject instanceof String) {
        	return sp.getString(key, (String)defaultObject);
        } else if (defaultObject instanceof Integer) {
        	return sp.getInt(key, (Integer)defaultObject);
        } else if (defaultObject instanceof Boolean) {
        	return sp.getBoolean(key, (Boolean)defaultObject);
        } else if (defaultObject instanceof Float) {
        	return sp.getFloat(key, (Float)defaultObject);
        } else if (defaultObject instanceof Long) {
        	return sp.getLong(key, (Long)defaultObject);
        }
    	return null;
    }
	
    public static void putString(String key, String value) {
        editor.putString(key, value);
        commit();
	}
    
    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        commit();
	}
    
    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        commit();
	}
    
    public static void putLong(String key, long value){
    	editor.putLong(key, value);
    	commit();
    }

    public static String getString(String key) {
        // Missing keys give "" here, false in getBoolean(String) and 0 in getInt, never null.
        return sp.getString(key, "");
	}
    
    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
	}
    
    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
	}
    
    public static int getInt(String key) {
        return sp.getInt(key, 0);
	}
    
    public static long getLong(String key, long defaultValue){
    	return sp.getLong(key, defaultValue);
    }
    
    public static void remove(String key) {
        editor.remove(key);
        commit();
	}
    
    public static void clear() {
        editor.clear();
        commit();
	}
    
    public static boolean contains(String key) {
        return sp.contains(key);
	}
    
    public static Map<String,?> getAll() {
        return sp.getAll();
	}
    
    
    public static void commit(){
		// apply updates memory at once and writes to disk in the background; the other path gets
		// the same non-blocking effect by running the blocking commit on AsyncTask's thread pool.
		if (mUseApply) {
			editor.apply();
		} else {
			new AsyncTask<Integer, Void, Void>() {
				@Override
				protected Void doInBackground(Integer... params) {
					editor.commit();
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
		}
    }
	
}
