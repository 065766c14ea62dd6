/*
 * Mutable holder for an update package: its download address, its size in bytes and its version
 * name, each read and written through paired accessors.
 */
package com.dratelor.xunwei.net_alarm.bean;

/**
 * An update package: address, size in bytes and version name.
 */
public class Apk {
	private String url;
	/**
	 * An int size caps the package at 2^31-1 bytes, about 2 GB.
	 */
	private int length;
	private String versionName;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
