/*
 * Stores the last signed-in User and a list of saved Users in SPUtil as JSON strings under the
 * keys latest_user and userlist, converting them with fastjson.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratelor.xunwei.net_alarm.bean.User;

import java.util.List;

public class UserUtil {

	private UserUtil() {
	}

	public static User getLatestUser() {
		String str = SPUtil.getString("latest_user");
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		return JSON.parseObject(str, User.class);
	}

	public static void setLatestUser(User user) {
		if (user == null) {
			SPUtil.remove("latest_user");
		} else {
			SPUtil.putString("latest_user", JSON.toJSONString(user));
		}
	}

	/**
	 * Returns null, not an empty list, when the key is missing or empty.
	 */
	public static List<User> getUserList() {
		String str = SPUtil.getString("userlist");
		return TextUtils.isEmpty(str) ? null : JSON.parseArray(str, User.class);
	}

	/**
	 * A user is appended only if no stored entry is an equal JSON object, meaning all fields
	 * match, so adding the same user twice stores it once.
	 */
	public static void addUser(User user) {
		String str = SPUtil.getString("userlist");
		JSONArray ja;
		if (!TextUtils.isEmpty(str)) {
			ja = JSON.parseArray(str);
		} else {
			ja = new JSONArray();
		}
		JSONObject jo = (JSONObject) JSON.toJSON(user);
		if (!ja.contains(jo)) {
			ja.add(jo);
			SPUtil.put("userlist", JSONArray.toJSONString(ja));
		}
	}

	/**
	 * Removes the first entry whose fields all equal the user's; with no stored list nothing is
	 * written.
	 */
	public static void deleteUser(User user) {
		String str = SPUtil.getString("userlist");
		if (!TextUtils.isEmpty(str)) {
			JSONArray ja = JSON.parseArray(str);
			JSONObject jo = (JSONObject) JSON.toJSON(user);
			ja.remove(jo);
			SPUtil.put("userlist", JSONArray.toJSONString(ja));
		}
	}
}
