/*
 * In-memory form of one system message row: the autoincrement id, the date in milliseconds, the
 * text and the read flag, which the table stores as 1 or 0.
 */
package com.dratelor.xunwei.net_alarm.bean;

/**
 * A stored system message (a row of net_alarm_sys_msg, see SysMsgDao).
 */
public class SysMsg {
	private long id;
	private long date;
	private String content;
	private boolean read;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
