/*
 * Target of the data mapping for the points call; setList receives the parsed array, and a missing
 * array leaves list null.
 */
package com.dratelor.xunwei.net_alarm.request.result;

import java.util.List;

/**
 * data of storedata/get_points: {list:[ResultPoint]}.
 */
public class GetPointsResult {
	private List<ResultPoint> list;

	public List<ResultPoint> getList() {
		return list;
	}

	public void setList(List<ResultPoint> list) {
		this.list = list;
	}
}
