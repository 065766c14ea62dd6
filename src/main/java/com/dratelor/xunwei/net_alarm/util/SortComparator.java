/*
 * Orders Camera objects by status, higher first; within equal status, a device named "#" comes
 * first and the rest follow compareTo on the name.
 */
package com.dratelor.xunwei.net_alarm.util;

import com.dratelor.xunwei.net_alarm.bean.Camera;

import java.util.Comparator;

@SuppressWarnings("unchecked")
public class SortComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Camera a=(Camera) o1;
		Camera b=(Camera) o2;
		if (a.getStatus()==b.getStatus()) {
			if (a.getDev_name().equals(b.getDev_name())) {
				return 0;
			}
			if (a.getDev_name().equals("#")) {
				return -1;
			}
			else if (b.getDev_name().equals("#")) {
				return 1;
			}
			return a.getDev_name().compareTo(b.getDev_name());
		}else {
			// For statuses 1 and 0, b minus a is -1, so the status-1 camera sorts first.
			return b.getStatus()-a.getStatus();
		}
	}

}
