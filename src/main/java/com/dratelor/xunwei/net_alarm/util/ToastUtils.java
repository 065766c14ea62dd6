package com.dratelor.xunwei.net_alarm.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具. Any thread may call it: the toast is shown on the main thread.
 */
public class ToastUtils {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(final Context context, final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
