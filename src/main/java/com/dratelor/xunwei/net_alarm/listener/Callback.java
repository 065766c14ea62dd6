/*
 * Generic one-method callback that hands back a value of type T.
 */
package com.dratelor.xunwei.net_alarm.listener;

public interface Callback<T> {
	void onCallback(T t);
}
