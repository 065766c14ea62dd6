package com.dratelor.xunwei.net_alarm.listener;

/**
 * Reports a tapped item by its index in the list.
 */
public interface UpdateVersionCallBack {

	void callBack(int itemIndex);
}
