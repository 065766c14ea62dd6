package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of oss/get_ali_info: {session}.
 */
public class RequestAliInfo {
	private String session; // 用户验证信息session

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
