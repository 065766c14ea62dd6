/*
 * Mutable, Serializable record of one system message push: the time it was received, its title and
 * content, and a key string used to spot a repeat of the same message.
 */
package com.dratelor.xunwei.net_alarm.bean;

import java.io.Serializable;

/**
 * A system message push (pushMsgType 9). Travels in bundles.
 */
public class SystemMsg implements Serializable {
	/**
	 * Fixed so that bundles serialized with this class still read back after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private long currentTime; // 收到的时间
	private String title;
	private String content;
	private String sysInfo; // 去重用: 标题+内容

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSysInfo() {
		return sysInfo;
	}

	public void setSysInfo(String sysInfo) {
		this.sysInfo = sysInfo;
	}
}
