package com.dratelor.xunwei.net_alarm.bean;

/**
 * A row of the More tab: icon and name.
 */
public class MoreFragmentBean {
	private int item_img;
	private String name;

	public int getItem_img() {
		return item_img;
	}

	public void setItem_img(int item_img) {
		this.item_img = item_img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
