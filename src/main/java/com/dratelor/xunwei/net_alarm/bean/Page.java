package com.dratelor.xunwei.net_alarm.bean;

import java.util.List;

/**
 * One page of rows and the total count of rows.
 */
public class Page<T> {
	private int totalCount;
	private List<T> list;

	public Page(int totalCount, List<T> list) {
		this.totalCount = totalCount;
		this.list = list;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<T> getList() {
		return list;
	}
}
