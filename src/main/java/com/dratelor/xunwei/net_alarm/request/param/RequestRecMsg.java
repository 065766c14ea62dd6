/*
 * A bean written by fastjson through its getters. For the boolean, the getter isReceive_msg yields
 * the key receive_msg, and an unset value goes out as false.
 */
package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of userauth/set_receivemsg: {session, receive_msg}.
 */
public class RequestRecMsg {
	private String session;
	private boolean receive_msg; // 是否接收报警推送

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public boolean isReceive_msg() {
		return receive_msg;
	}

	public void setReceive_msg(boolean receive_msg) {
		this.receive_msg = receive_msg;
	}
}
