package com.dratelor.xunwei.net_alarm.exception;

import android.content.Context;

import com.dratelor.xunwei.net_alarm.util.MyLog;

/**
 * 异常捕获器: logs an uncaught exception, then hands it to the handler that was the default before.
 */
public class CrashHanlderExcetpion implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHanlderExcetpion";
	private static final CrashHanlderExcetpion instance = new CrashHanlderExcetpion();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHanlderExcetpion() {
	}

	public static CrashHanlderExcetpion getInstance() {
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler its own previous one.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		MyLog.e(TAG, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
