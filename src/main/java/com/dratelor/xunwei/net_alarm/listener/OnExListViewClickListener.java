/*
 * Callbacks from an expandable list for opening video play, playback, or a shop's details.
 */
package com.dratelor.xunwei.net_alarm.listener;

import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.Shop;

public interface OnExListViewClickListener {
	public void onGotoVideoPlayClicked(Camera camera);

	public void onGotoPlayBackClicked();

	public void onGotoShopDetailClicked(Shop shop);
}
