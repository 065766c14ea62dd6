/*
 * One store in GetShopResult's list, filled by the JSON mapping through its setters, so each
 * setter name must match a key in the server's answer. Fields missing from the answer stay null,
 * or false for protect.
 */
package com.dratelor.xunwei.net_alarm.request.result;

/**
 * One store of storedata/get_stores. protect: the store's service is open.
 */
public class ResultShop {
	private String id; // 店铺ID
	private String name;
	private String address;
	private String con_person; // 联系人
	private String con_phone; // 联系电话
	private String area_id; // 区域ID
	/**
	 * Unlike the other booleans here, its getter is getProtect rather than isProtect. A missing
	 * key leaves it false, which reads as a store whose service is not open.
	 */
	private boolean protect;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCon_person() {
		return con_person;
	}

	public void setCon_person(String con_person) {
		this.con_person = con_person;
	}

	public String getCon_phone() {
		return con_phone;
	}

	public void setCon_phone(String con_phone) {
		this.con_phone = con_phone;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public boolean getProtect() {
		return protect;
	}

	public void setProtect(boolean protect) {
		this.protect = protect;
	}
}
