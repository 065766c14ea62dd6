/*
 * The login body, written by fastjson from its getters. It carries no session, since login is the
 * call whose answer, LoginResult, holds one. The caller hashes pwd and builds phone_id before
 * calling the setters; receive_msg defaults to false.
 */
package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of userauth/login: {user, pwd, receive_msg, phone_id}.
 */
public class RequestUser {
	private String user; // 用户名
	private String pwd; // md5(盐+密码)
	private boolean receive_msg; // 是否接收报警推送
	private String phone_id; // "android:"+推送token

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public boolean isReceive_msg() {
		return receive_msg;
	}

	public void setReceive_msg(boolean receive_msg) {
		this.receive_msg = receive_msg;
	}

	public String getPhone_id() {
		return phone_id;
	}

	public void setPhone_id(String phone_id) {
		this.phone_id = phone_id;
	}
}
