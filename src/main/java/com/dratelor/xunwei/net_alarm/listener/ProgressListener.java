/*
 * Callback receiving a progress value as an int.
 */
package com.dratelor.xunwei.net_alarm.listener;

public interface ProgressListener {
	void onProgress(int progress);
}
