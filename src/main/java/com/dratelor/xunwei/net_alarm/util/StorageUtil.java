package com.dratelor.xunwei.net_alarm.util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 缓存目录: the app's cache directory, on external storage when allowed (universal-image-loader's StorageUtils).
 */
public class StorageUtil {

	public static File getCacheDirectory(Context context, boolean preferExternal) {
		return StorageUtils.getCacheDirectory(context, preferExternal);
	}
}
