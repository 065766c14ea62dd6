/*
 * One element of GetAlarmMsg's list, built by the JSON mapping through the setters, whose names
 * must match the server's keys. alarm_time stays text and is not parsed here. state and type are
 * bare ints with no constants, and only state 1 has a stated meaning.
 */
package com.dratelor.xunwei.net_alarm.request.result;

/**
 * One alarm of alarm/get_alarm: {alarm_id, alarm_time, channel, dev_id, store_id, state, type}
 * (state 1: new).
 */
public class ResultAlarmMsg {
	/**
	 * This id is what RequestCloudStoragePlay sends as alarm_id to fetch the recordings of this
	 * alarm.
	 */
	private String alarm_id;
	private String alarm_time; // 报警时间
	private int channel; // 设备通道号
	private String dev_id;
	private String store_id;
	private int state; // 1 新消息
	private int type; // 报警类型

	public String getAlarm_id() {
		return alarm_id;
	}

	public void setAlarm_id(String alarm_id) {
		this.alarm_id = alarm_id;
	}

	public String getAlarm_time() {
		return alarm_time;
	}

	public void setAlarm_time(String alarm_time) {
		this.alarm_time = alarm_time;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getDev_id() {
		return dev_id;
	}

	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
