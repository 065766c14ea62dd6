package com.dratelor.xunwei.net_alarm.request.result;

/**
 * data of userauth/login: {user, session, user_guid}.
 */
public class LoginResult {
	private String user; // 用户名
	private String session; // 用户验证信息session
	private String user_guid;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getUser_guid() {
		return user_guid;
	}

	public void setUser_guid(String user_guid) {
		this.user_guid = user_guid;
	}

	/**
	 * Leaves the session out: it is logged.
	 */
	@Override
	public String toString() {
		return "LoginResult [user=" + user + ", user_guid=" + user_guid + "]";
	}
}
