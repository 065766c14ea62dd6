/*
 * This bean is not a request body; it is nested as the param of a RequestPushReq, so fastjson
 * writes it as an inner object of the device command. The two time strings are not checked here;
 * for one whole day they share the yyyyMMdd part and end in 000000 and 235959.
 */
package com.dratelor.xunwei.net_alarm.request.param;

/**
 * param of the device command get_record_list: {channelid, starttime, endtime} (yyyyMMddHHmmss).
 */
public class RequestPlayBackList {
	private int channelid;
	private String starttime;
	private String endtime;

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
