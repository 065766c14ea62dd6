/*
 * Builds the app's cache directory tree once at startup: init asks StorageUtil for a base
 * directory and creates subdirectories under it for splash images, update APKs, images, captures,
 * video recordings, cloud videos and request caches, keeping each as a static File. Every File
 * field is null until init has run, so init must be called before any of them is read.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.app.Application;

import java.io.File;

/**
 * APP文件缓存目录管理类
 *
 */
public class AppCacheManager {
	
	private AppCacheManager() {}
	
	// 缓存文件根目录
	public static File cache_base_dir;
	// 闪屏图片缓存目录
	public static File cache_splash_dir;
	// 闪屏图片
	public static File cache_splash_file;
	public static String splash_file_name = "splash.jpg";
	// 软件更新APK临时文件目录
	public static File cache_update_apk_dir;
	// APK临时文件
	public static File cache_update_apk_file;
	public static String update_apk_file_name = "net_alarm.apk";
	// 图片缓存目录
	public static File cache_image_dir;
	// 截图保存目录
	public static File image_capture_dir;
	// 保存本地视频录像目录
	public static File video_record_dir;
	// 保存本地云录像目录
	public static File cloud_video_dir;
	// 网络请求缓存目录
	public static File cache_request_dir;
	
	public static void init(Application application) {
		
		// 获取缓存根目录
		cache_base_dir = StorageUtil.getCacheDirectory(application, true);
		
		// 闪屏图片缓存目录
		cache_splash_dir = new File(cache_base_dir, "splash");
		// mkdirs also creates any missing parent, so this works even when the base directory does
		// not exist yet.
		if (!cache_splash_dir.exists()) {
			cache_splash_dir.mkdirs();
		}
		// Only the path of the splash file is built here; the file itself is not created, and the
		// same holds for the update APK file.
		cache_splash_file = new File(cache_splash_dir, splash_file_name);
		
		// 软件更新APK临时文件目录
		cache_update_apk_dir = new File(cache_base_dir, "update_apk");
		if (!cache_update_apk_dir.exists()) {
			cache_update_apk_dir.mkdirs();
		}
		cache_update_apk_file = new File(cache_update_apk_dir, update_apk_file_name);
		
		cache_image_dir = new File(cache_base_dir, "image");
		if (!cache_image_dir.exists()) {
			cache_image_dir.mkdirs();
		}
		
		// 截图保存目录
		image_capture_dir = new File(cache_base_dir, "capture");
		if (!image_capture_dir.exists()) {
			image_capture_dir.mkdirs();
		}
		// 录像保存目录
		video_record_dir = new File(cache_base_dir, "video");
		if (!video_record_dir.exists()) {
			video_record_dir.mkdirs();
		}
		// 云录像保存目录
		cloud_video_dir = new File(cache_base_dir, "cloudvideo");
		if (!cloud_video_dir.exists()) {
			cloud_video_dir.mkdirs();
		}
		
		cache_request_dir = new File(cache_base_dir, "request");
		if (!cache_request_dir.exists()) {
			cache_request_dir.mkdirs();
		}
		
	}

}
