package com.dratelor.xunwei.net_alarm.request.result;

/**
 * data of push/push_to_device: {res}, the device's answer as JSON text.
 */
public class ResultPushToDevice {
	private String res;

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}
}
