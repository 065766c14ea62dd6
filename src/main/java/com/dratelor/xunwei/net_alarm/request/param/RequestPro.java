/*
 * Carries a session string and a store ID in mutable fields with plain accessors; fields left
 * unset stay null.
 */
package com.dratelor.xunwei.net_alarm.request.param;

public class RequestPro {
	private String session;// 用户验证信息session
	private String store_id;// 店铺ID

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
}
