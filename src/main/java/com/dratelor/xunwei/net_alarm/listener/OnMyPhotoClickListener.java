/*
 * Callback without arguments for a click on the my-photo entry.
 */
package com.dratelor.xunwei.net_alarm.listener;

public interface OnMyPhotoClickListener {
	public void onMyPhotoClicked();
}
