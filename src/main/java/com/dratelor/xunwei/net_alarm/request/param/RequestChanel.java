package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of device_state/get_channel_state: {session}.
 */
public class RequestChanel {
	private String session; // 用户验证信息session

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
