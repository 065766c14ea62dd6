package com.dratelor.xunwei.net_alarm.tmp;

/**
 * The playback day chosen in PlayBackActivity, as yyyyMMdd; PlayBackFragment queries that day.
 */
public class calendarData
{
	private static final calendarData instance = new calendarData();

	private String date;

	private calendarData()
	{}

	public static calendarData getInstance()
	{
		return instance;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}
}
