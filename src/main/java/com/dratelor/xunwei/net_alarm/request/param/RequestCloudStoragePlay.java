/*
 * A mutable bean written by fastjson through its getters, so getAlarm_id, getSession and
 * getChn_num give the body's keys. chn_num is a primitive, so it goes out as 0 when never set.
 */
package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of alarm/get_alarm_records: {alarm_id, session, chn_num}.
 */
public class RequestCloudStoragePlay {
	private String alarm_id;
	private String session;
	private int chn_num;

	public String getAlarm_id() {
		return alarm_id;
	}

	public void setAlarm_id(String alarm_id) {
		this.alarm_id = alarm_id;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getChn_num() {
		return chn_num;
	}

	public void setChn_num(int chn_num) {
		this.chn_num = chn_num;
	}
}
