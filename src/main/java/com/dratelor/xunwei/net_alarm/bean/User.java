/*
 * Login pair. The empty constructor and the setters let a JSON reader fill it, and the
 * two-argument constructor sets both fields at once.
 */
package com.dratelor.xunwei.net_alarm.bean;

/**
 * A saved login (UserUtil keeps it as fastjson JSON).
 */
public class User {
	private String username;
	private String password;

	public User() {
	}

	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
