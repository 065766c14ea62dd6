package com.dratelor.xunwei.net_alarm.request.param;

public class RequestVersion {
	/**
	 * The OS code is sent as text, e.g. "2" for Android.
	 */
	private String target_os;//String Y 目标操作系统 0-Windows 1-GNU/Linux 2-Android 3-iOS 4-Mac OS

	public String getTarget_os() {
		return target_os;
	}

	public void setTarget_os(String target_os) {
		this.target_os = target_os;
	}
}
