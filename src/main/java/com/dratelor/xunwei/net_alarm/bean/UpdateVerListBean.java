package com.dratelor.xunwei.net_alarm.bean;

/**
 * A row of the version screen: left icon, name, right icon.
 */
public class UpdateVerListBean {
	private int leftImg;
	private String name;
	private int rightImg;

	public int getLeftImg() {
		return leftImg;
	}

	public void setLeftImg(int leftImg) {
		this.leftImg = leftImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRightImg() {
		return rightImg;
	}
}
