package com.dratelor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.dratelor.xunwei.net_alarm.BaseApplication;
import com.dratelor.xunwei.net_alarm.service.WakeLockService;

import java.io.FileOutputStream;
import java.util.UUID;

/**
 * STAND-IN for the camera / push SDK's JNI class (its native libraries nplayer, alu, play and jvpush
 * can't be had). Plain Java with the calls the app makes, doing just enough for the app's code to
 * run: like the device SDK, it answers asynchronously on the main looper, player events through
 * BaseApplication.onJniNotify(what, arg1, arg2, obj) of the handle given to init, and the push
 * registration through WakeLockService.JVManageCallBack(version, token) of the object given to initSdk.
 * No video, audio or push data is produced.
 */
public class Jni {

	/** Event codes: connect change (arg2 161 connected, -3 RTMP closed, 1 connecting), data arrived, voice, file info. */
	private static final int CONNECT_CHANGE = 161, NORMAL_DATA = 162, VOICE = 208, FILE_INFO = 196;
	private static final String VOICE_OK = "{\"error_code\":0}";

	private static Object handle;
	private static Object pushCallback;
	/** What the player shows: the RTMP address connected (null when shut down) and the last viewport x, y, w, h. */
	public static String rtmpUrl;
	public static int[] viewPort;

	public static void init(Object app, int port, String logPath) {
		handle = app;
	}

	public static void connectRTMP(int window, String url, Surface surface, boolean b, String s, int timeoutMs) {
		rtmpUrl = url;
		notifyApp(CONNECT_CHANGE, window, 161, null);
		notifyApp(NORMAL_DATA, window, 0, null);
	}

	public static void shutdownRTMP(int window) {
		rtmpUrl = null;
		notifyApp(CONNECT_CHANGE, window, -3, null);
	}

	public static void setViewPort(int window, int x, int y, int w, int h) {
		viewPort = new int[] { x, y, w, h };
	}

	/** Writes a small placeholder file at path. */
	public static boolean startRecord(int window, String path, boolean b1, boolean b2) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write("placeholder recording (camera SDK stand-in)".getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean stopRecord() {
		return true;
	}

	/** Writes a small grey JPEG at path. */
	public static boolean screenshot(int window, String path, int quality) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.GRAY);
			FileOutputStream out = new FileOutputStream(path);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return ok;
		} catch (Exception e) {
			return false;
		}
	}

	/** Reports call started (arg2 1), channel built (arg2 2) and, as sending begins with the call, send start (arg2 3). */
	public static void voiceStart(String ip, int port, String s, String devId) {
		notifyApp(VOICE, 0, 1, VOICE_OK);
		notifyApp(VOICE, 0, 2, VOICE_OK);
		notifyApp(VOICE, 0, 3, VOICE_OK);
	}

	public static void voiceSendStartCMD() {
		notifyApp(VOICE, 0, 3, VOICE_OK);
	}

	public static void voiceSendEndCMD() {
		notifyApp(VOICE, 0, 4, VOICE_OK);
	}

	public static void voiceStop() {
	}

	/** Reports connecting (161 / arg2 1), data arrived (162) and the file length (196). */
	public static void CloudStorePlay(int window, String filePath, String playUrl, String fileName, Surface surface,
			boolean b, String s, String authJson) {
		notifyApp(CONNECT_CHANGE, window, 1, null);
		notifyApp(NORMAL_DATA, window, 0, null);
		notifyApp(FILE_INFO, window, 0, "{\"file_len\":1024}");
	}

	/** 0: closed. */
	public static int CloudStoreClose() {
		return 0;
	}

	public static void pause(int window) {
	}

	public static void initSdk(Object callback) {
		pushCallback = callback;
	}

	/** Registers with the push service: answers JVManageCallBack with a token made from the device id. */
	public static void start(byte type, int i, String deviceId, String path) {
		final Object callback = pushCallback;
		final String token = UUID.nameUUIDFromBytes(String.valueOf(deviceId).getBytes()).toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback instanceof WakeLockService) {
					((WakeLockService) callback).JVManageCallBack(1, token);
				}
			}
		});
	}

	private static void notifyApp(final int what, final int arg1, final int arg2, final Object obj) {
		final Object app = handle;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (app instanceof BaseApplication) {
					((BaseApplication) app).onJniNotify(what, arg1, arg2, obj);
				}
			}
		});
	}
}
