/*
 * Starts WakeLockService on every broadcast it receives without checking the action, so any intent
 * routed to this receiver starts the service.
 */
package com.dratelor.xunwei.net_alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestartserviceReciver extends BroadcastReceiver {

	private static final String TAG = "RestartserviceReciver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("", "RestartserviceReciver");
	    Intent i=new Intent(context,WakeLockService.class);
        context.startService(i);
	}

}
