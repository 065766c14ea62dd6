/*
 * Mutable record of one album picture: its file path, name, capture time in milliseconds and a
 * selection flag, which defaults to false so a new Photo starts unselected.
 */
package com.dratelor.xunwei.net_alarm.bean;

/**
 * A captured picture in the album.
 */
public class Photo {
	private String path;
	private String name;
	private long createTime; // ms
	private boolean checked; // 多选时已选

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
