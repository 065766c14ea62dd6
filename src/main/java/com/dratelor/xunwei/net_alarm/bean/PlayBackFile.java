package com.dratelor.xunwei.net_alarm.bean;

/**
 * One recording of an NVR channel, from the device's get_record_list answer.
 */
public class PlayBackFile {
	private int channelid;
	private String date;
	private String filename;

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
