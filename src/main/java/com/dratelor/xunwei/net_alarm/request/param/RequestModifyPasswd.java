/*
 * A bean that fastjson serializes from its getters, each getter name becoming a key of the body.
 * Nothing is hashed here: callers store the already salted MD5 strings in old_pwd and new_pwd
 * before the object is posted.
 */
package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of userauth/set_pwd: {session, user, old_pwd, new_pwd}; both passwords as md5(salt + password).
 */
public class RequestModifyPasswd {
	private String session;
	private String user;
	private String old_pwd;
	private String new_pwd;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getOld_pwd() {
		return old_pwd;
	}

	public void setOld_pwd(String old_pwd) {
		this.old_pwd = old_pwd;
	}

	public String getNew_pwd() {
		return new_pwd;
	}

	public void setNew_pwd(String new_pwd) {
		this.new_pwd = new_pwd;
	}
}
