package com.dratelor.xunwei.net_alarm.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 图片加载配置: initialises universal-image-loader with the given disk cache directory.
 */
public class ImageLoaderConfig {

	/**
	 * Sets up the shared universal-image-loader singleton: every display defaults to caching in
	 * memory and on disk and to honouring EXIF orientation, and the disk cache lives in cacheDir.
	 */
	public static void initImageLoader(Context context, File cacheDir) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		// UnlimitedDiskCache puts no size limit on cacheDir, so the directory grows until
		// something clears it.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(options).build();
		// Must run before any ImageLoader display call, since the singleton has no configuration
		// until init.
		ImageLoader.getInstance().init(config);
	}
}
