package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of push/push_to_device for a reboot: {session, devId, req}; req is RestartBean.toString().
 */
public class RestartInfo {
	private String session;
	private String devId;
	private String req;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getReq() {
		return req;
	}

	public void setReq(String req) {
		this.req = req;
	}
}
