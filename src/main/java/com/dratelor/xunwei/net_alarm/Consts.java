package com.dratelor.xunwei.net_alarm;

/**
 * App-wide settings.
 */
public class Consts {
	/**
	 * Base of every server URL, without a trailing "/". By default the server stand-in on this
	 * machine; the system property "netalarm.server" overrides it, and tests may assign it.
	 */
	public static String currentServerPath = System.getProperty("netalarm.server", "http://127.0.0.1:18080");
	/**
	 * Log directory handed to the camera SDK (Jni.init).
	 */
	public static String LOG_PATH = "/sdcard/netalarm/log";
}
