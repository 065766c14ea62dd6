/*
 * Loads a remote image into an ImageView off the UI thread: getImage fetches the bytes with
 * HttpUtil.get and decodes them with BitmapUtil, and loadImage runs that in an AsyncTask, then
 * sets the bitmap, or defaultResId when nothing came back.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

public class SimpleImageLoader {
	
	/**
	 * 显示网络图片
	 * @param image
	 * @param imageUrl
	 * @param defaultResId
	 */
	public static void loadImage(final ImageView image, final String imageUrl, final int defaultResId) {
		
		// With a null view or an empty URL nothing is fetched and the default image is not set
		// either.
		if (image == null || TextUtils.isEmpty(imageUrl)) {
			return;
		}
		
		// 异步加载网络图片
		new AsyncTask<Integer, Integer, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Integer... params) {
				return getImage(imageUrl);
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				if (result != null) {
					image.setImageBitmap(result);
				} else {
					image.setImageResource(defaultResId);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
	}
	
	public static Bitmap getImage(String imageUrl) {
		Bitmap bitmap = null;
		// Any exception is swallowed, so a failed fetch or decode just yields null and the caller
		// shows the default image.
		try {
			byte[] result = HttpUtil.get(imageUrl);
			bitmap = BitmapUtil.bytes2Bimap(result);
		} catch (Exception e) {
		}
		return bitmap;
	}
	
}
