package com.dratelor.xunwei.net_alarm.request.result;

import java.util.List;

/**
 * data of storedata/get_areas: {list:[area objects]}; the app only logs it.
 */
public class GetAreaResult {
	private List<Object> list;

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GetAreaResult [list=" + list + "]";
	}
}
