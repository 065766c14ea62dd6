package com.dratelor.xunwei.net_alarm.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Log;

import com.dratelor.xunwei.net_alarm.bean.Song;

import java.util.ArrayList;

/**
 * 报警铃声: one static MediaPlayer for the alarm ring, and the list of the device's songs.
 */
public class AudioUtils {

	private static final String TAG = "AudioUtils";
	private static MediaPlayer mediaPlayer;

	/** The device's audio files (MediaStore), each with title, file extension as type, and path. */
	public static ArrayList<Song> getAllSongs(Context context) {
		ArrayList<Song> songs = new ArrayList<Song>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA }, null, null,
				MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		if (cursor == null) {
			return songs;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(1);
			Song song = new Song();
			song.setTitle(cursor.getString(0));
			song.setFileUrl(path);
			song.setType(path != null && path.lastIndexOf('.') >= 0 ? path.substring(path.lastIndexOf('.') + 1) : "");
			songs.add(song);
		}
		cursor.close();
		return songs;
	}

	/** Plays the file at url from its start; an empty or unplayable url plays nothing. */
	public static synchronized void songplay(String url) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		try {
			mediaPlayer.reset();
			if (url == null || url.length() == 0) {
				return;
			}
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e(TAG, "songplay " + url, e);
			mediaPlayer.reset();
		}
	}

	/** Resumes the paused ring. */
	public static synchronized void startMusic() {
		try {
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} catch (IllegalStateException e) {
			Log.e(TAG, "startMusic", e);
		}
	}

	public static synchronized void pauseMusic() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (IllegalStateException e) {
			Log.e(TAG, "pauseMusic", e);
		}
	}

	public static synchronized void stopMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}
}
