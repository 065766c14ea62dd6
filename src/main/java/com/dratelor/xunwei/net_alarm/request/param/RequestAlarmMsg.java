/*
 * A plain bean that Request.post hands to fastjson, which reads its getters, so each getter name
 * fixes a key of the JSON body and renaming one renames the key the server sees. The three int
 * fields can never be left out: unset, they go out as 0.
 */
package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of alarm/get_alarm: {session, store_id, begin_index, count, state}; a null store_id
 * is left out (all stores).
 */
public class RequestAlarmMsg {
	private String session;
	private String store_id;
	private int begin_index;
	private int count;
	private int state;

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

	public int getBegin_index() {
		return begin_index;
	}

	public void setBegin_index(int begin_index) {
		this.begin_index = begin_index;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
