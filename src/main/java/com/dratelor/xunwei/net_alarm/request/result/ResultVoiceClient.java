/*
 * Tells where voice traffic for a device is relayed, pairing the device ID with a relay server
 * address held as a String and its port held as an int.
 */
package com.dratelor.xunwei.net_alarm.request.result;

public class ResultVoiceClient {
	
	private String dev_id; // 设备ID
	private String voiceserver_ip; // 转发服务器IP
	/**
	 * Reads 0 when the response does not set it.
	 */
	private int voiceserver_port; // 转发服务器port
	 
	public String getDev_id() {
		return dev_id;
	}
	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}
	public String getVoiceserver_ip() {
		return voiceserver_ip;
	}
	public void setVoiceserver_ip(String voiceserver_ip) {
		this.voiceserver_ip = voiceserver_ip;
	}
	public int getVoiceserver_port() {
		return voiceserver_port;
	}
	public void setVoiceserver_port(int voiceserver_port) {
		this.voiceserver_port = voiceserver_port;
	}	
}
