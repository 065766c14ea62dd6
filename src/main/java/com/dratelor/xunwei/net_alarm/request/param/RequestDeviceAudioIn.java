package com.dratelor.xunwei.net_alarm.request.param;

/**
 * param of the device command ai_get_param: {channelid}.
 */
public class RequestDeviceAudioIn {
	private int channelid;

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
}
