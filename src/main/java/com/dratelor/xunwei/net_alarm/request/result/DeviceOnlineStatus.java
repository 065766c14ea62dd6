package com.dratelor.xunwei.net_alarm.request.result;

/**
 * Online state of one device channel: {device_id, channel_num, state} (state 1 online, 0 offline).
 */
public class DeviceOnlineStatus {
	private String device_id;
	private int channel_num;
	private int state;

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public int getChannel_num() {
		return channel_num;
	}

	public void setChannel_num(int channel_num) {
		this.channel_num = channel_num;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
