package com.dratelor.xunwei.net_alarm.request.result;

import java.util.List;

/**
 * data of alarm/get_alarm_records: {count, files:[ResultM3u8Path]}; count 0 means no cloud recording.
 */
public class GetM3u8Result {
	private int count;
	private List<ResultM3u8Path> files;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<ResultM3u8Path> getFiles() {
		return files;
	}

	public void setFiles(List<ResultM3u8Path> files) {
		this.files = files;
	}
}
