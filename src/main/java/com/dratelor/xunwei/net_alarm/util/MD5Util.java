package com.dratelor.xunwei.net_alarm.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5Util {

	/** The MD5 of the UTF-8 bytes as 32 lowercase hex digits. */
	public static String string2MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
