package com.dratelor.xunwei.net_alarm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 守护服务: started when WakeLockService is destroyed or stopped; each start (re)starts
 * WakeLockService, and being sticky it is itself restarted by the system after a kill.
 */
public class Protectservice extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, WakeLockService.class));
		return START_STICKY;
	}
}
