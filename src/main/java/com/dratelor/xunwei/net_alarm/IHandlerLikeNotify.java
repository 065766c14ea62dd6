/*
 * Callback taking a message code, two int arguments and an object.
 */
package com.dratelor.xunwei.net_alarm;

public interface IHandlerLikeNotify
{
	public void onNotify(int what, int arg1, int arg2, Object obj);
}
