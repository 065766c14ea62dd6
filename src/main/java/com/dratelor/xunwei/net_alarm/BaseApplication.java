/*
 * Application setup that initialises crash handling, cache directories, logging, preferences, the
 * image loader and the Cube SDK, then registers a broadcast receiver for notification messages.
 * Alarm and system notifications both open MainActivity with the message type as an extra. It also
 * relays native notifications to whichever activity last registered as the current notifier; that
 * activity posts them to its own handler.
 */
package com.dratelor.xunwei.net_alarm;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.dratelor.xunwei.net_alarm.activity.MainActivity;
import com.dratelor.xunwei.net_alarm.common.MySharedPreference;
import com.dratelor.xunwei.net_alarm.exception.CrashHanlderExcetpion;
import com.dratelor.xunwei.net_alarm.image.ImageLoaderConfig;
import com.dratelor.xunwei.net_alarm.util.AppCacheManager;
import com.dratelor.xunwei.net_alarm.util.Contants;
import com.dratelor.xunwei.net_alarm.util.MyLog;
import com.dratelor.xunwei.net_alarm.util.SPUtil;

import in.srain.cube.Cube;

/**
 * 自定义Application<br/>
 * 
 * 1.注册异常捕获器<br/>
 * 2.MyLog日志系统配置 <br/>
 * 3.SP系统初始化<br/>
 * 4.加载到内存的图片的缓存配置</br>
 * 5.CubeSDK初始化
 *
 */
public class BaseApplication extends Application implements IHandlerLikeNotify
{
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// 异常捕获器的注册
		CrashHanlderExcetpion.getInstance().init(this);
		// 缓存管理初始化
		AppCacheManager.init(this);
		// MyLog初始化
		MyLog.enableFile(false);
		MyLog.enableLogcat(true);
		// Reads cache_base_dir, so AppCacheManager.init must run first; ImageLoaderConfig below
		// depends on it the same way.
		MyLog.init(AppCacheManager.cache_base_dir.getAbsolutePath());
		// SP初始化
		SPUtil.init(this);
		MySharedPreference.init(this);
		// 设置存储加载到内存的图片的地址
		ImageLoaderConfig.initImageLoader(this, AppCacheManager.cache_image_dir);
		// CubeSDK初始化
		Cube.onCreate(this);
		
		registerNotificationReceiver();
	}
	
	
	private void registerNotificationReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Contants.Notification.ACTION_NOTIFICATION_MSG);

		// No reference to the receiver is kept, so it stays registered for as long as the process
		// runs.
		registerReceiver(new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				// A missing type yields 0. Any type matching neither constant below is ignored.
				int type = intent.getIntExtra(Contants.Notification.MSG_TYPE, 0);
				String content =  intent.getStringExtra(Contants.Notification.MSG_CONTENT);
				if(type == Contants.Notification.MSG_TYPE_ALARM)
				{
					Log.e("test", "报警消息："+content);
					Intent i = new Intent(context,MainActivity.class);
					i.putExtra("type", type);
					// NEW_TASK is required to start an activity from a non-activity context.
					// CLEAR_TOP reuses an existing MainActivity and clears the activities above
					// it.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}
				else if(type == Contants.Notification.MSG_TYPE_SYSTEM)
				{
					Log.e("test", "系统消息："+content);
					Intent i = new Intent(context,MainActivity.class);
					i.putExtra("type", type);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}
			}
		

		}, intentFilter);
	}
	
	/**
	 * Set by each BaseActivity in its onCreate and onResume, so it points at the activity in front.
	 */
	private IHandlerLikeNotify currentNotifyer;
	
	public void setCurrentNotifyer(IHandlerLikeNotify notifyer)
	{
		currentNotifyer = notifyer;
	}
	
	
	/**
	 * Synchronized on the application, so concurrent callers are serialised. Code 176 is only
	 * logged and never forwarded.
	 */
	public synchronized void onJniNotify(int what, int uchType, int channel, Object obj)
	{
		if (176 == what)
		{
			Log.e("CS_APP", "unload");
		}
		else
		{
			if (null != currentNotifyer)
			{
				currentNotifyer.onNotify(what, uchType, channel, obj); 
			}
			else { Log.e("CS_APP", "null notifyer");}
		}
	}

	/**
	 * Empty; the application itself ignores notifications.
	 */
	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj)
	{
		
	}
}
