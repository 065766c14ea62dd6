/*
 * Mutable, Serializable record of one video alarm push. It holds the time the push was received,
 * the alarm's own time, id, device, channel, store, code, subtype, type and description, and a
 * string used to spot a repeat of the same alarm.
 */
package com.dratelor.xunwei.net_alarm.bean;

import java.io.Serializable;

/**
 * A video alarm push (pushMsgType 1), filled from the push's param. Travels in bundles.
 */
public class PushAlarmMsg implements Serializable {
	/**
	 * Fixed so that Java serialization does not derive a UID from the class shape; changing it
	 * makes copies serialized with the old value fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	private long currentTime; // 收到的时间
	private String alarm_time; // 报警时间
	private String alarm_id;
	/**
	 * An int, so it stays 0 when setChannel is never called.
	 */
	private int channel; // 设备通道号
	private String dev_id;
	private String store_id;
	private String pir_code;
	private String subtype;
	private String type; // 报警类型
	private String description; // 报警描述
	private String alarmInfo; // 去重用的报警信息

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void setAlarm_time(String alarm_time) {
		this.alarm_time = alarm_time;
	}

	public void setAlarm_id(String alarm_id) {
		this.alarm_id = alarm_id;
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

	public void setPir_code(String pir_code) {
		this.pir_code = pir_code;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlarmInfo() {
		return alarmInfo;
	}

	public void setAlarmInfo(String alarmInfo) {
		this.alarmInfo = alarmInfo;
	}
}
