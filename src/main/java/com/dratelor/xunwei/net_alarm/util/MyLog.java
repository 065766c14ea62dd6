/*
 * Static switches decide where each message goes. v, d, i and e print to logcat while logcat is
 * on, and every one of them hands its line to write. write appends the line to the file only if
 * file logging is on and init has set the file, so file lines appear only after both
 * enableFile(true) and init(dir). Each write opens, appends and closes the file, and it is
 * synchronized so lines from different threads do not interleave.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具: logcat, and when enabled a file log.txt in the directory given to init.
 */
public class MyLog {

	private static boolean logcat = true;
	private static boolean file = false;
	private static File logFile;

	public static void enableLogcat(boolean enable) {
		logcat = enable;
	}

	public static void enableFile(boolean enable) {
		file = enable;
	}

	public static void init(String dir) {
		logFile = new File(dir, "log.txt");
	}

	public static void v(String tag, String msg) {
		if (logcat) Log.v(tag, msg);
		write("V", tag, msg);
	}

	public static void d(String tag, String msg) {
		if (logcat) Log.d(tag, msg);
		write("D", tag, msg);
	}

	public static void i(String tag, String msg) {
		if (logcat) Log.i(tag, msg);
		write("I", tag, msg);
	}

	/**
	 * In the file, the stack trace takes the place of a message; logcat gets an empty message
	 * together with the throwable.
	 */
	public static void e(String tag, Throwable tr) {
		if (logcat) Log.e(tag, "", tr);
		write("E", tag, Log.getStackTraceString(tr));
	}

	private static synchronized void write(String level, String tag, String msg) {
		if (!file || logFile == null) {
			return;
		}
		// Time to the millisecond, so a line reads as the time, then the level and tag, as in
		// D/Tag: text.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
		FileWriter w = null;
		try {
			// true opens the file in append mode, so earlier lines are kept.
			w = new FileWriter(logFile, true);
			w.write(time + " " + level + "/" + tag + ": " + msg + "\n");
		} catch (Exception ex) {
			// A failed write is reported to logcat only and never thrown to the caller.
			Log.e("MyLog", "write log failed", ex);
		} finally {
			try { if (w != null) w.close(); } catch (Exception ignored) {}
		}
	}
}
