/*
 * Populated through setList when the answer's data is mapped onto this class; without a list key
 * the field remains null.
 */
package com.dratelor.xunwei.net_alarm.request.result;

import java.util.List;

/**
 * data of device_state/get_device_state: {list:[DeviceOnlineStatus]}.
 */
public class GetDeviceStatus {
	private List<DeviceOnlineStatus> list;

	public List<DeviceOnlineStatus> getList() {
		return list;
	}

	public void setList(List<DeviceOnlineStatus> list) {
		this.list = list;
	}
}
