/*
 * Callback reporting a clicked playback list item by its position.
 */
package com.dratelor.xunwei.net_alarm.listener;

public interface PlayBackListItemClickListener {
	public void onItemClick(int position);
}
