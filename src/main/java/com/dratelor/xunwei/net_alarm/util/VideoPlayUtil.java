/*
 * Captures the video frame at the player's current position and saves it as a JPEG in the image
 * capture directory, reporting the file through a Callback. Frame extraction runs on the calling
 * thread while playback is paused. Only the disk write moves to a background AsyncTask, whose
 * result is delivered on the main thread.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;

import com.dratelor.xunwei.net_alarm.activity.VideoPlayActivity;
import com.dratelor.xunwei.net_alarm.bean.Result;
import com.dratelor.xunwei.net_alarm.listener.Callback;

import java.io.File;

/**
 * 视频播放工具类
 */
public class VideoPlayUtil {

	private static final String TAG = VideoPlayActivity.class
			.getSimpleName();

	/**
	 * 截屏
	 */
	public static void saveScreenShot(Context context, MediaPlayer player,
			Uri uri, Callback<Result<File>> callback) {
		// Playback is paused while the frame is read and restarted in finally, even if capture
		// fails. If no frame comes back or an exception is thrown, the callback gets a failed result.
		boolean isPlaying = player.isPlaying();
		if (isPlaying) {
			player.pause();
		}
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			// 获得视频资源
			mmr.setDataSource(context, uri);
			// 当前播放位置（毫秒），取帧时换算为微秒
			int currentPosition = player.getCurrentPosition();
			// getFrameAtTime takes microseconds, so a position of 2500 ms becomes 2500000.
			Bitmap myBitmap = mmr.getFrameAtTime(currentPosition * 1000L);
			if (myBitmap != null) {
				// 保存图片
				File file = new File(AppCacheManager.image_capture_dir,
						System.currentTimeMillis() + ".jpg");
				saveToDisk(file, myBitmap, callback);
				// The finally block still runs on this return, so the retriever is released and
				// playback resumes before the image is written.
				return;
			}
		} catch (Exception ex) {
			MyLog.e(TAG, ex);
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
				MyLog.e(TAG, ex);
			}
			if (isPlaying) {
				player.start();
			}
		}
		// Reached only when no frame was obtained or an exception was caught, so the callback gets
		// a Result with nothing set.
		if (callback != null) {
			callback.onCallback(new Result<File>());
		}
	}

	private static void saveToDisk(final File file, final Bitmap bitmap,
			final Callback<Result<File>> callback) {
		new AsyncTask<Bitmap, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Bitmap... params) {
				return FileUtil.saveImage(file, bitmap);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (callback != null) {
					Result<File> ret = new Result<File>();
					// A missing or zero-length file counts as failure even if saveImage reported
					// true; the file is passed back either way.
					if (file == null || file.length() <= 0) {
						ret.setSucc(false);
					} else {
						ret.setSucc(result);
					}
					ret.setResult(file);
					callback.onCallback(ret);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
	}
}
