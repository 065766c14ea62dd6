/*
 * Callback that BaseActivity's handler invokes with each message's fields.
 */
package com.dratelor.xunwei.net_alarm;

public interface IHandlerNotify
{
	public void onHandler(int what, int arg1, int arg2, Object obj);
}
