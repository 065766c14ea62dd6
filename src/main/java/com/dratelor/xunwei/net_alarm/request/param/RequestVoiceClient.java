/*
 * Pairs a device ID with a client ID, both marked required in the field comments, through plain
 * getters and setters.
 */
package com.dratelor.xunwei.net_alarm.request.param;

public class RequestVoiceClient {

	private String dev_id;// 设备ID（必需）
	private String client_id;// 手机ID（必需）

	public String getDev_id() {
		return dev_id;
	}

	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

}
