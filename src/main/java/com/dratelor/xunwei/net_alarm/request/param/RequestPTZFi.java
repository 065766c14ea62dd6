package com.dratelor.xunwei.net_alarm.request.param;

/**
 * 
 * irisOpen 1-放大 2-缩小 0-停止 focusFar 1-拉近 2-推远 0-停止
 */
public class RequestPTZFi {
	/**
	 * channelid stays 0 if not set. Per its note, it is needed only when the phone connects to the
	 * device directly.
	 */
	private int channelid;//int (可选) 手机与设备相连时要 手机与服务器相连时不需要
	/**
	 * An unset int stays 0, which the header defines as stop for both focusFar and irisOpen.
	 */
	private int focusFar;///int (必需)
	private int irisOpen;//int (必需)

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public int getFocusFar() {
		return focusFar;
	}

	public void setFocusFar(int focusFar) {
		this.focusFar = focusFar;
	}

	public int getIrisOpen() {
		return irisOpen;
	}

	public void setIrisOpen(int irisOpen) {
		this.irisOpen = irisOpen;
	}

}
