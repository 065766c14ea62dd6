/*
 * Callback reporting a click on an item by its position.
 */
package com.dratelor.xunwei.net_alarm.listener;

public interface IndicatorClickListener {

	public void onItemClick(int position);
}
