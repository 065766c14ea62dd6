package com.dratelor.xunwei.net_alarm.listener;

/**
 * Delivers a single int, whose meaning is set by the caller.
 */
public interface UpdateVersionCallBack {

	void callBack(int v);
}
