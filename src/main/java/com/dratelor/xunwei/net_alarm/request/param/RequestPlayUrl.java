package com.dratelor.xunwei.net_alarm.request.param;

/**
 * Body of videoplay/playvideo: {session, devId, channelid, devType, type, streamid, videoType, file};
 * videoType "live" or "record", file only for a recording.
 */
public class RequestPlayUrl {
	private String session;
	private String devId;
	private int channelid;
	private String devType; // ipc / nvr / dvr
	private String type; // "video"
	private int streamid; // 码流
	private String videoType; // live / record
	private String file; // 录像文件名

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStreamid() {
		return streamid;
	}

	public void setStreamid(int streamid) {
		this.streamid = streamid;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
