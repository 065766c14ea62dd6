package com.dratelor.xunwei.net_alarm;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity 管理: the open activities by name, so that all but one can be closed at once.
 */
public class ActivityTaskManager {

	private static final ActivityTaskManager instance = new ActivityTaskManager();
	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	private ActivityTaskManager() {
	}

	public static ActivityTaskManager getInstance() {
		return instance;
	}

	public synchronized void putActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	public synchronized void removeActivity(String name) {
		activities.remove(name);
	}

	/** Finishes every activity except the one of that name. */
	public synchronized void closeAllActivityExceptOne(String name) {
		Iterator<Map.Entry<String, Activity>> it = activities.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Activity> entry = it.next();
			if (!entry.getKey().equals(name)) {
				entry.getValue().finish();
				it.remove();
			}
		}
	}
}
