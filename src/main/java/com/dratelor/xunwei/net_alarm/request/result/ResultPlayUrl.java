package com.dratelor.xunwei.net_alarm.request.result;

/**
 * data of videoplay/playvideo: {url, streamToken}; streamToken only for a recording.
 */
public class ResultPlayUrl {
	private String url; // 播放地址
	private String streamToken;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStreamToken() {
		return streamToken;
	}

	public void setStreamToken(String streamToken) {
		this.streamToken = streamToken;
	}
}
