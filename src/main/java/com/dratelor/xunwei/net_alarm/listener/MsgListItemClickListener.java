/*
 * Callback reporting a tapped message list item by its position.
 */
package com.dratelor.xunwei.net_alarm.listener;

public interface MsgListItemClickListener {
	public void itemClickCallBack(int pos);
}
