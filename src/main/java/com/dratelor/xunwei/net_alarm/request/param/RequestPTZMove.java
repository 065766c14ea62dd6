package com.dratelor.xunwei.net_alarm.request.param;

/**
 * 
 * panLeft(水平运动) 1 向左 2 向右 0 停止
 * tiltUp(垂直运动) 1 向上 2 向下 0 停止
 * zoomIn（焦距） 1 变小 2 变大 0 停止
 */
public class RequestPTZMove {
	private int channelid;//int (可选) 手机与设备相连时要 手机与服务器相连时不需要
	/**
	 * All three axes default to 0, which means stop. A request that sets only panLeft leaves tilt
	 * and zoom stopped.
	 */
	private int panLeft;// int (必需)
	private int tiltUp;// int (必需)
	private int zoomIn;// int (必需)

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
