package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of the calls that need only the session: {session}.
 */
public class RequestCommon {
	private String session; // 用户验证信息session

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
