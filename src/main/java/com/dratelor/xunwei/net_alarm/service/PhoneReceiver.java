/*
 * Starts WakeLockService on boot completion and on two custom broadcast actions; every matching
 * action starts the same service, and any other action is ignored.
 */
package com.dratelor.xunwei.net_alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneReceiver extends BroadcastReceiver {
	
	private static String TAG = "PhoneReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){//开机启动
				Intent i=new Intent(context,WakeLockService.class);
				context.startService(i);
		}else if(intent.getAction().equals("android.intent.relodingservice")){//定时开机启动
			 	 Intent i=new Intent(context,WakeLockService.class);
		         context.startService(i);
		}
		else if(intent.getAction().equals("android.intent.restartservice")){//重启应用
	        Intent i=new Intent(context,WakeLockService.class);
	         context.startService(i);
		}
	}
}
