package com.dratelor.xunwei.net_alarm.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** "yyyy-MM-dd HH:mm:ss" of the given milliseconds. */
	public static String getDateTime(long millis) {
		return format(new Date(millis), "yyyy-MM-dd HH:mm:ss");
	}

	/** The current time, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return getDateTime(System.currentTimeMillis());
	}
}
