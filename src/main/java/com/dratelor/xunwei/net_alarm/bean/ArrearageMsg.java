/*
 * Carries one storage space GUID string through a getter and setter.
 */
package com.dratelor.xunwei.net_alarm.bean;

public class ArrearageMsg {
	private String storeGuid; // 存储空间GUID
	
	public String getStoreGuid() {
		return storeGuid;
	}

	public void setStoreGuid(String storeGuid) {
		this.storeGuid = storeGuid;
	}
	
}
