/*
 * Mapped from the stores answer through setList, with each element becoming a ResultShop; list is
 * null when the answer has none.
 */
package com.dratelor.xunwei.net_alarm.request.result;

import java.util.List;

/**
 * data of storedata/get_stores: {list:[ResultShop]}.
 */
public class GetShopResult {
	private List<ResultShop> list;

	public List<ResultShop> getList() {
		return list;
	}

	public void setList(List<ResultShop> list) {
		this.list = list;
	}
}
