package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of push/push_to_device: {session, storeId, devId, req}; req is the JSON text of a RequestPushReq.
 */
public class RequestPush {
	private String session;
	private String storeId;
	private String devId;
	private String req;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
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
