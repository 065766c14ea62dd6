/*
 * Mutable row model for the shop detail list: a name framed by left and right image ids, which
 * default to 0 when unset.
 */
package com.dratelor.xunwei.net_alarm.bean;

import java.util.List;

/**
 * A group row of the shop detail list; cameras only on the camera row.
 */
public class ShopDetailBean {
	private int leftImgRes;
	private String name;
	private int rightImgRes;
	/**
	 * Stays null unless setCameras is called, so a caller of getCameras on another row must handle
	 * null.
	 */
	private List<Camera> cameras;

	public int getLeftImgRes() {
		return leftImgRes;
	}

	public void setLeftImgRes(int leftImgRes) {
		this.leftImgRes = leftImgRes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRightImgRes() {
		return rightImgRes;
	}

	public void setRightImgRes(int rightImgRes) {
		this.rightImgRes = rightImgRes;
	}

	public List<Camera> getCameras() {
		return cameras;
	}

	public void setCameras(List<Camera> cameras) {
		this.cameras = cameras;
	}
}
