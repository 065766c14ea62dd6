/*
 * Holds cloud storage access settings: a server host, an id and a key for entering the storage
 * space, and a space value, each behind a plain getter and setter.
 */
package com.dratelor.xunwei.net_alarm.bean;

public class CloudAuthJson {
	private String cshost; // 服务器地址
	private String csid; // 进入存储空间用户名
	private String cskey; // 进入存储空间密码
	private String csspace;
	public String getCshost() {
		return cshost;
	}
	public void setCshost(String cshost) {
		this.cshost = cshost;
	}
	public String getCsid() {
		return csid;
	}
	public void setCsid(String csid) {
		this.csid = csid;
	}
	public String getCskey() {
		return cskey;
	}
	public void setCskey(String cskey) {
		this.cskey = cskey;
	}
	public String getCsspace() {
		return csspace;
	}
	public void setCsspace(String csspace) {
		this.csspace = csspace;
	}
	
}
