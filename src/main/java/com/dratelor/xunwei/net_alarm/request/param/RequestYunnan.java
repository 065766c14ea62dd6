/*
 * Bundles session, store and device IDs with a channel number and three movement speeds into one
 * mutable parameter object, each with a plain getter and setter and no range checks.
 */
package com.dratelor.xunwei.net_alarm.request.param;

public class RequestYunnan {
	private String session;// 用户验证信息（必需）
	private String storeId;// 店铺ID（必需）
	private String devId;// 设备ID（必需）
	/**
	 * As an int it reads 0 when never set, which cannot be told apart from an explicit channel 0.
	 */
	private int channelid;// 手机与设备相连时要 手机与服务器相连时不需要
	/**
	 * The 1-10 range in the comment is not enforced by the setter, so callers must keep values in
	 * range themselves.
	 */
	private int panLeft;// 速度 1-10 (必需)
	private int tiltUp;// 速度 1-10 (必需)
	private int zoomIn;// 速度 1-10 (必需)

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public int getPanLeft() {
		return panLeft;
	}

	public void setPanLeft(int panLeft) {
		this.panLeft = panLeft;
	}

	public int getTiltUp() {
		return tiltUp;
	}

	public void setTiltUp(int tiltUp) {
		this.tiltUp = tiltUp;
	}

	public int getZoomIn() {
		return zoomIn;
	}

	public void setZoomIn(int zoomIn) {
		this.zoomIn = zoomIn;
	}
}
