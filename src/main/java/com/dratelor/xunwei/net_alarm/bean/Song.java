package com.dratelor.xunwei.net_alarm.bean;

/**
 * A ring tone choice: title, file type (extension) and path.
 */
public class Song {
	private String title;
	private String type;
	private String fileUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
