/*
 * Holds a session string, store ID and device ID as mutable fields, each with a plain getter and
 * setter; nothing is validated, so unset fields stay null.
 */
package com.dratelor.xunwei.net_alarm.request.param;

public class RequestDevPro {
	private String sesstion;// 用户验证信息sesstion
	private String store_id;// 店铺ID
	private String dev_id;// 设备ID

	public String getSesstion() {
		return sesstion;
	}

	public void setSesstion(String sesstion) {
		this.sesstion = sesstion;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getDev_id() {
		return dev_id;
	}

	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}
}
