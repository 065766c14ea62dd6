/*
 * Callback asking the implementer to refresh its shop expandable list view.
 */
package com.dratelor.xunwei.net_alarm.listener;

public interface OnExListViewRefreshListener {
	public void refreshShopExListView();
}
