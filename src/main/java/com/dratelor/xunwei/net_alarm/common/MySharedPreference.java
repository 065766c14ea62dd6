/*
 * Wraps a single private SharedPreferences file named NETALARM behind static methods, so every
 * caller shares one store and one editor. init must run first with a Context. It saves that
 * Context, opens the file and creates the editor that every put method and clearAll use. Each put
 * commits at once, and each getter returns a fixed default when the key is absent.
 */
package com.dratelor.xunwei.net_alarm.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量级存储的封装
 */
public class MySharedPreference {
    /**
     * 通常使用的变量
     */
    private static Context mContext = null;
    /**
     * Only init creates the editor. A getter can also fill sharedPreferences lazily, but only from
     * the mContext that init saved.
     */
    private static SharedPreferences sharedPreferences = null;
    private static SharedPreferences.Editor editor = null;

    /**
     * 初始化 上下文以及Editor
     * 
     * @param con
     */
    public static void init(Context con) {
        try {
            // Only the first call takes effect; later calls keep the first Context and the same
            // editor.
            if (mContext == null) {
                mContext = con;
                sharedPreferences = mContext.getSharedPreferences("NETALARM",
                        Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
            }
        } catch (Exception e) {
            // A failure here is only printed, which can leave the fields null.
            e.printStackTrace();
        }
    }

    public static Context getContext() {

        return mContext;
    }

    /**
     * 存入对应的变量
     */
    public static boolean putString(String key, String value) {
        // editor is null until init runs. commit writes synchronously and returns false if the
        // write fails.
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean putInt(String key, int value) {
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putLong(String key, long value) {
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 获取相应的变量
     * 
     * @param key
     * @return
     */
    public static String getString(String key) {
        // The lazy open still needs mContext, which only init sets. A missing key returns null.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("NETALARM",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key,
                null);
    }

    public static boolean getBoolean(String key) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("NETALARM",
                    Context.MODE_PRIVATE);
        }
        // A missing key returns false here and 0 from getInt(key).
        return sharedPreferences.getBoolean(key,
                false);
    }

    public static boolean getBoolean(String key, boolean def) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("NETALARM",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key,
                def);
    }

    public static int getInt(String key) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("NETALARM",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences.getInt(key,
                0);
    }

    public static int getInt(String key, int defaultValue) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("NETALARM",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences.getInt(key,
                defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("NETALARM",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * 清除存储的所有信息
     * 
     */
    public static void clearAll() {
        // Before init the editor is null and the call does nothing; otherwise every key in
        // NETALARM is removed in one commit.
        if (editor != null) {
            editor.clear();
            editor.commit();
        }

    }
}
