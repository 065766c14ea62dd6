/*
 * Filled from the answer's data by the JSON mapping through setList; list stays null if the data
 * has no list.
 */
package com.dratelor.xunwei.net_alarm.request.result;

import java.util.List;

/**
 * data of alarm/get_alarm: {list:[ResultAlarmMsg]}, newest first.
 */
public class GetAlarmMsg {
	private List<ResultAlarmMsg> list;

	public List<ResultAlarmMsg> getList() {
		return list;
	}

	public void setList(List<ResultAlarmMsg> list) {
		this.list = list;
	}
}
