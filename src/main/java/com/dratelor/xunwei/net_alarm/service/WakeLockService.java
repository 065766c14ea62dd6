/*
 * Runs a background service that starts a native push SDK with a device identifier and turns the
 * JSON text handed to JVPushCallBack into alarm dialogs, status-bar notifications, sounds and
 * toasts. Each start command picks the identifier: the Wi-Fi MAC without colons, or else a random
 * id. It then runs initSdkTask on a worker thread, which calls Jni.initSdk and then Jni.start.
 * Video alarms, alarm notes and system messages each pass through an isOutMinutes overload before
 * they are shown. That filter drops a repeat of the same text within three minutes, using static
 * maps shared by every instance of the service. When the app's own activity is on top, a video
 * alarm or note opens a dialog; otherwise it posts a notification. onDestroy and stopService both
 * send a broadcast to PhoneReceiver and start Protectservice.
 */
package com.dratelor.xunwei.net_alarm.service;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.dratelor.Jni;
import com.dratelor.xunwei.net_alarm.activity.DialogActivity;
import com.dratelor.xunwei.net_alarm.activity.DialogAlarmNoteActivity;
import com.dratelor.xunwei.net_alarm.activity.MainActivity;
import com.dratelor.xunwei.net_alarm.activity.ShopDetailActivity;
import com.dratelor.xunwei.net_alarm.activity.SplashActivity;
import com.dratelor.xunwei.net_alarm.bean.ArrearageMsg;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.PushAlarmMsg;
import com.dratelor.xunwei.net_alarm.bean.PushAlarmNote;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.bean.SystemMsg;
import com.dratelor.xunwei.net_alarm.common.MySPKey;
import com.dratelor.xunwei.net_alarm.common.MySharedPreference;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.AudioUtils;
import com.dratelor.xunwei.net_alarm.util.SPUtil;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeLockService extends Service{
	/**
	 * Set to true by onDestroy and stopService; once true, onStartCommand skips the Wi-Fi MAC
	 * lookup and keeps whatever macadress already holds.
	 */
	private boolean isDestroy;
	/**
	 * Loads the native push library when the class is first used, before any Jni call that
	 * initSdkTask makes.
	 */
	static
	{

		try
		{
			//加载底层库jvpush.so
			System.loadLibrary("jvpush");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private static String TAG = "WakeLockService";
	/**
	 * Bound to the main thread's looper, whichever thread first loads the class.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * These codes are matched against the "pushMsgType" field; DEVICE_STATE, PRETECTION,
	 * SYSTEM_UPGRADE and DEVICE_PROTECT have no case in JVPushCallBack, so those messages fall to
	 * the default branch and nothing happens.
	 */
	private static final int VIDEO_ALARM = 1;
	private static final int ALARM_NOTE = 2;
	private static final int DEVICE_STATE = 3;
	private static final int PRETECTION = 4;
	private static final int SYSTEM_UPGRADE = 5;

	private static final int CHARGE_WARNING = 6;
	private static final int DEVICE_PROTECT = 7;
	private static final int SYSTEM_ALARM = 9;

	// 根据报警信息进行存储，目的判断是否在3分钟内接收到同一报警
	private static Map<String,PushAlarmMsg> alarmInfos = new HashMap<String, PushAlarmMsg>();
	/**
	 * Keyed by store id + device id + channel + comment, holding the last alarm note that was
	 * shown for that key.
	 */
	private static Map<String, PushAlarmNote> alarmNoteInfos = new HashMap<String, PushAlarmNote>();

	/**
	 * Keyed by title + content; msgs is a public list that gets every system message that passed
	 * the filter and is cleared together with this map.
	 */
	private static Map<String, SystemMsg> alarmSysInfos = new HashMap<String, SystemMsg>();
	public static ArrayList<SystemMsg> msgs = new ArrayList<SystemMsg>();
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}


	/**
	 * Taken from the "on_line" extra of the latest start intent. It is false when the intent is
	 * null, as on a sticky restart. It also picks the notification target and the gate in
	 * JVPushCallBack.
	 */
	private boolean onLine;
	/**
	 * Either the Wi-Fi MAC with colons removed or a 32-character random id; initSdkTask passes it
	 * to Jni.start.
	 */
	public String macadress;

	/**
	 * External storage root, set only when storage is mounted; otherwise it stays null and is
	 * passed to Jni.start as null.
	 */
	public String path;
	public String s2;
	public String storageState;
	@Override
	public void onCreate() {
		super.onCreate();
		// Preferences must be initialised before either callback reads the token, alarm switch or
		// voice switch.
		MySharedPreference.init(getApplicationContext());

		storageState = Environment.getExternalStorageState();
		if (storageState.equals (Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	};
	@Override
	public int onStartCommand(Intent mintent, int flags, int startId) {
		// Each start command reads the MAC again, so a later start can pick up a MAC that was
		// missing before.
		if(!isDestroy){
			getLocalMacAddress();
		}

		// Without a MAC, or with the fixed 02:00:00:00:00:00 that newer Android versions report in
		// its place, a 32-character random id is used instead. It persists only for the life of
		// this service instance.
		if (macadress == null || macadress.length()<=0 || macadress.equals("020000000000")) {
			Log.i("tag", "获取mac失败");
			macadress =  UUID.randomUUID().toString().replace("-", "");
		}

		// Every start command launches a new task, so Jni.initSdk and Jni.start run again on each
		// start; macadress and path must be set before execute because the worker thread reads
		// them.
		initSdkTask mTask = new initSdkTask();
		mTask.execute();


		try {
			if (mintent!=null) {
				// A missing extra defaults to false, which counts as a start from somewhere other
				// than the activity.
				onLine = mintent.getBooleanExtra("on_line", false);	
			}else{
				onLine =false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(onLine){
			Log.i("tag", "从activity启动");
		}else{
			Log.i("tag", "从其他启动");
		}
		// The result comes from Service.onStartCommand's default, which for current targets is
		// START_STICKY, so the system recreates the service after killing it and delivers a null
		// intent.
		return super.onStartCommand(mintent, START_STICKY, startId);
	}
	class initSdkTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(String... params) {

			// The SDK must be initialised with the service as context before start is called with
			// the identifier and storage path.
			Jni.initSdk(WakeLockService.this);

			Jni.start((byte) 16, 0, macadress,path);


			return 0;
		}

		protected void onProgressUpdate(Integer... values) {

		}

		protected void onPostExecute(String result) {

		}
	}



	@Override
	public void onDestroy() {
		// Sends "android.intent.relodingservice" explicitly to PhoneReceiver, then starts
		// Protectservice, so another component learns that this service is going away.
		this.stopForeground(true);
		// 发送广播：（销毁）
		Intent intent = new Intent(this, PhoneReceiver.class);
		intent.setAction("android.intent.relodingservice");
		this.sendBroadcast(intent); 
		Intent protectintent = new Intent(this, Protectservice.class);
		isDestroy = true;
		startService(protectintent);
		super.onDestroy();
	}
	@Override
	public boolean stopService(Intent name) {
		// 发送广播：（销毁）
		Intent intent = new Intent(this, PhoneReceiver.class);
		// Overrides Context.stopService. Before delegating, it sends the
		// "android.intent.restartservice" action and starts Protectservice, whatever service the
		// name intent refers to.
		intent.setAction("android.intent.restartservice");
		this.sendBroadcast(intent); 
		Intent protectintent = new Intent(this, Protectservice.class);
		isDestroy = true;
		startService(protectintent);
		return super.stopService(name);
	}

	public Intent notificationintent;
	/**
	 * Leaves macadress unchanged when no MAC can be read, which lets onStartCommand fall back to a
	 * random id.
	 */
	public void  getLocalMacAddress() {
		// 获得WifiManager对象
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				// For example "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; this colon-free form is
				// why the fallback test compares against "020000000000".
				macadress = info.getMacAddress().replaceAll(":","");
				Log.i("TAG", "Mac地址" + info.getMacAddress().replaceAll(":", ""));
			} else {
				// With Wi-Fi off, tryOpenMAC asks for it to be enabled and tryGetMAC reads again
				// at once, with no wait for the radio to come up.
				if (tryOpenMAC(wifi)) {
					tryGetMAC(wifi);
				}
			}
		}
	}

	/**
	 * Returns true only when this call asked Wi-Fi to turn on; a radio that is already enabled or
	 * enabling returns false, so no second read is made.
	 */
	private boolean tryOpenMAC(WifiManager mWifiManager) {
		boolean softOpenWifi = false;
		// 如果是wifi关闭状态，打开wifi
		int currentWifiState = mWifiManager.getWifiState();
		if (currentWifiState != WifiManager.WIFI_STATE_ENABLED && currentWifiState != WifiManager.WIFI_STATE_ENABLING) {
			mWifiManager.setWifiEnabled(true);
			softOpenWifi = true;
		}
		return softOpenWifi;
	}

	private void tryGetMAC(WifiManager mWifiManager) {
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			String mac;
			mac = wifiInfo.getMacAddress();
			if (mac != null && mac.length() > 0) {
				macadress = wifiInfo.getMacAddress().replaceAll(":","");
				Log.i("TAG", "Mac地址" + wifiInfo.getMacAddress().replaceAll(":",""));
			}
		}
	}

	//*版本号----系统信息*

	public void JVManageCallBack(int version,String jstrMSGChar) {

		// The message string is saved as "token" only while the app's activity is on top and no
		// non-empty token is stored yet, so the first value saved is kept.
		Log.i("TAG", "版本号"
				+version
				+"信息"
				+jstrMSGChar);
		if (isRunningForeground()) {
			if (MySharedPreference.getString("token")==null || MySharedPreference.getString("token").equals("")) {
				MySharedPreference.putString("token", jstrMSGChar);
			}
		}
	}

	public void JVPushCallBack(String jstrMSGChar) {
		Log.i("TAG", "JVPushCallBack---jstrMSGChar----->"+jstrMSGChar);
		try {
			// The alarm switch is stored under the current login name.
			boolean alarmSwitch = MySharedPreference.getBoolean(tmpData.getInstance().getLoginName());


			// A message is parsed only when the service was not started from the activity or the
			// user's alarm switch is on; otherwise it is dropped without parsing.
			if (!onLine || alarmSwitch) {
				JSONObject jsonObj = new JSONObject(jstrMSGChar);
				switch (jsonObj.getInt("pushMsgType")) {
				case VIDEO_ALARM:
					// getString and getInt throw JSONException when a field is missing, so one
					// absent field aborts the whole message in the catch at the end.
					JSONObject param = jsonObj.getJSONObject("param");
					PushAlarmMsg msg = new PushAlarmMsg();
					msg.setCurrentTime(System.currentTimeMillis());
					msg.setAlarm_time(param.getString("alarm_time"));
					msg.setAlarm_id(param.getString("alarm_id"));


					msg.setChannel(param.getInt("channel"));
					msg.setDev_id(param.getString("dev_id"));
					msg.setStore_id(param.getString("store_id"));

					msg.setPir_code(param.getString("pir_code"));
					msg.setSubtype(param.getString("subtype"));
					msg.setType(param.getString("type"));
					msg.setDescription(param.getString("description"));
					String description = msg.getDescription();
					String devId = msg.getDev_id();
					String storId = msg.getStore_id();
					int channl = msg.getChannel();
					// The dedup key is built by plain concatenation: store "S1", device "D9",
					// channel 2, description "motion" give "S1D92motion".
					String alarmInfo = storId+devId+channl+description;
					msg.setAlarmInfo(alarmInfo);
					// 判断离开上次报警是否超过3分钟
					if (isOutMinutes(alarmInfo,msg)) {

						// Foreground alarms get a dialog; background ones get a notification whose
						// tap target depends on onLine.
						if (isRunningForeground()) {

							showAlarmDialog(msg);

						} else {
							Log.i(TAG, "在后台工作");
							if (onLine) {
								Notification(msg,true);
								Log.i(TAG, "在线");
							} else {
								Log.i(TAG, "离线");
								Notification(msg,false);
							}

						}
						//报警铃声
						String songUrl = SPUtil.getString("songURL");
						// The song plays for both dialog and notification paths, but only when a
						// URL is stored and the voice switch is on.
						if (songUrl!=null && MySharedPreference.getBoolean(MySPKey.voiceSwitchKey)) {
							AudioUtils.songplay(songUrl);
						}

					}
					break;

				case ALARM_NOTE:
					JSONObject param_comment = jsonObj.getJSONObject("param");

					PushAlarmNote note = new PushAlarmNote();
					note.setCurrentTime(System.currentTimeMillis());
					note.setAlarm_id(param_comment.getString("alarm_id"));
					note.setAlarm_note_time(param_comment.getString("alarm_note_time"));
					note.setChannel(param_comment.getInt("channel"));
					note.setComment(param_comment.getString("comment"));
					note.setDev_id(param_comment.getString("dev_id"));
					note.setPerson(param_comment.getString("person"));
					note.setPir_id(param_comment.getString("pir_id"));
					note.setStore_id(param_comment.getString("store_id"));
					note.setType(param_comment.getInt("type"));

					String comment = note.getComment();
					String noteDevId = note.getDev_id();
					String noteStoreId = note.getStore_id();
					int  noteChannel = note.getChannel();
					// Alarm notes are deduplicated on store + device + channel + comment,
					// separately from video alarms.
					String noteInfo = noteStoreId+noteDevId+noteChannel+comment;

					note.setAlarmInfo(noteInfo);
					// 判断离开上次报警是否超过3分钟
					if (isOutMinutes(noteInfo,note)) {

						if (isRunningForeground()) {

							showAlarmNoteDialog(note);

						} else {
							Log.i(TAG, "在后台工作");
							if (onLine) {
								NotificationAlarmNote(note,true);
								Log.i(TAG, "在线");
							} else {
								Log.i(TAG, "离线");
								NotificationAlarmNote(note,false);
							}

						}
						//报警铃声
						String songUrl = SPUtil.getString("songURL");
						if (songUrl!=null && MySharedPreference.getBoolean(MySPKey.voiceSwitchKey)) {
							AudioUtils.songplay(songUrl);
						}

					}

					break;
				case CHARGE_WARNING:
					//拿到数据
					JSONObject payparam = jsonObj.getJSONObject("param");
					ArrearageMsg arrearageMsg = new ArrearageMsg();
					// optString returns an empty string when storeGuid is missing, so unlike the
					// other cases this one does not abort on a missing field.
					arrearageMsg.setStoreGuid(payparam.optString("storeGuid"));
					// Uses the default notification sound rather than the stored song URL.
					if (MySharedPreference.getBoolean(MySPKey.voiceSwitchKey)) {
						soundRing(this);
					}
					ToastUtils.show(this, "您已欠费！");
					break;
				case SYSTEM_ALARM:

					JSONObject paramSystem = jsonObj.getJSONObject("param");

					SystemMsg sysMsg = new SystemMsg();
					sysMsg.setCurrentTime(System.currentTimeMillis());

					sysMsg.setContent(paramSystem.getString("content"));
					sysMsg.setTitle(paramSystem.getString("title"));


					String content = sysMsg.getContent();
					String title = sysMsg.getTitle();
					String SysInfo = title + content;
					sysMsg.setSysInfo(SysInfo);
					// 判断离开上次系统消息是否超过3分钟
					if (isOutMinutes(SysInfo,sysMsg)) {
						// System messages always go to a notification, even when the app is in the
						// foreground.
						NotificationSysMsg(sysMsg,onLine);
						//报警铃声
						String songUrl = SPUtil.getString("songURL");
						if (songUrl!=null && MySharedPreference.getBoolean(MySPKey.voiceSwitchKey)) {
							AudioUtils.songplay(songUrl);
						}

					}
					break;

				default:
					break;

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true when the note should be shown and records it; returns false for a repeat within
	 * 180000 ms (three minutes). Trace for one key: shown at t=0; at t=100000, elapsed is below
	 * 180000, so it returns false and keeps the t=0 entry; at t=190000 it returns true and stores
	 * the new time. Suppressed repeats do not move the window.
	 */
	private boolean isOutMinutes(final String alarmInfo,PushAlarmNote note) {
		boolean isOut = true;

		// When the map holds exactly 50 keys it is emptied, so a repeat arriving just after the
		// clear is shown again.
		if (alarmNoteInfos .size() == 50) {
			alarmNoteInfos.clear();
		}

		if (alarmNoteInfos .isEmpty() || !alarmNoteInfos.containsKey(alarmInfo)) {
			alarmNoteInfos.put(alarmInfo,note);
		} else {
			PushAlarmNote pushAlarmNote = alarmNoteInfos.get(alarmInfo);
			String storedInfo = pushAlarmNote.getAlarmInfo();
			String newInfo = note.getAlarmInfo();
			// Both times come from System.currentTimeMillis at parse time, so a change of the
			// device clock shifts the window.
			long elapsed = note.getCurrentTime() - pushAlarmNote.getCurrentTime();
			if (storedInfo.equals(newInfo)) {
				if (elapsed >= 180000) {

					alarmNoteInfos.put(alarmInfo,note);
				} else {
					isOut = false;
				}
			}else{
				alarmNoteInfos.put(alarmInfo,note);
			}
		}
		return isOut;
	}

	/**
	 * Same three-minute filter for video alarms, using its own 50-key map, so an alarm and a note
	 * with equal keys do not suppress each other.
	 */
	private boolean isOutMinutes(final String alarmInfo,PushAlarmMsg msg) {
		boolean isOut = true;

		if (alarmInfos .size() == 50) {
			alarmInfos.clear();
		}

		if (alarmInfos .isEmpty() || !alarmInfos.containsKey(alarmInfo)) {
			alarmInfos.put(alarmInfo,msg);
		} else {
			PushAlarmMsg pushAlarmMsg = alarmInfos.get(alarmInfo);
			String storedInfo = pushAlarmMsg.getAlarmInfo();
			String newInfo = msg.getAlarmInfo();
			long elapsed = msg.getCurrentTime() - pushAlarmMsg.getCurrentTime();
			if (storedInfo.equals(newInfo)) {
				if (elapsed >= 180000) {

					alarmInfos.put(alarmInfo,msg);
				} else {
					isOut = false;
				}
			}else{
				alarmInfos.put(alarmInfo,msg);
			}
		}
		return isOut;
	}



	/**
	 * Same filter for system messages, with a 30-key limit; clearing also empties msgs, and every
	 * message that passes is appended to msgs.
	 */
	private boolean isOutMinutes(final String alarmInfo,SystemMsg msg) {
		boolean isOut = true;

		if (alarmSysInfos .size() == 30) {
			alarmSysInfos.clear();
			msgs.clear();
		}

		if (alarmSysInfos .isEmpty() || !alarmSysInfos.containsKey(alarmInfo)) {
			alarmSysInfos.put(alarmInfo,msg);
			msgs.add(msg);
		} else {
			SystemMsg storedMsg = alarmSysInfos.get(alarmInfo);
			String storedInfo = storedMsg.getSysInfo();
			String newInfo = msg.getSysInfo();
			long elapsed = msg.getCurrentTime() - storedMsg.getCurrentTime();
			if (storedInfo.equals(newInfo)) {
				if (elapsed >= 180000) {

					alarmSysInfos.put(alarmInfo,msg);
					msgs.add(msg);
				} else {
					isOut = false;
				}
			}else{
				alarmSysInfos.put(alarmInfo,msg);
				msgs.add(msg);
			}
		}
		return isOut;
	}

	// 判断某个界面是否在前台  
	private boolean isRunningForeground() {  
		// getRunningTasks(1) asks for the most recent task; an empty list counts as background.
		// The result is true only when that task's top activity belongs to this package.
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningTasks(1).isEmpty()) return false; // the app has no task, e.g. the service started on boot
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;  
		String currentPackageName = cn.getPackageName();  
		if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {  
			return true;  
		}  
		return false;  
	}  

	/* 判断程序是否在后台运行的方法 */  
	private boolean isRunning() {
		// The opposite sense of isRunningForeground: true when the top activity of the most recent
		// task belongs to another package.
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

		ComponentName cn = activityManager.getRunningTasks(100).get(0).topActivity;
		String currentPackageName = cn.getPackageName();  
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
			return false;			
		}
		return true;
	}

	private void showAlarmDialog(PushAlarmMsg msg) {
		// Vibrates for 400 ms on every foreground alarm, even when no dialog follows.
		vibratorRing(getApplicationContext());
		// While a video playback screen is on top, the alarm is only logged so playback is not
		// interrupted.
		if (getCurrentActivityName(getApplicationContext()).contains("VideoPlayActivity")){
			Log.i("xxx", "播放收到报警");
		}else{
			if (getCurrentActivityName(getApplicationContext()).contains("DialogActivity"))
			{
				// When a DialogActivity is already showing, the alarm is handed to its handler
				// under "alarm_msg" instead of opening a second dialog.
				Handler dHandler=DialogActivity.dialogHandler;
				Message m = Message.obtain();
				Bundle b = new Bundle();
				b.putSerializable("alarm_msg", msg);
				m.setData(b);
				dHandler.sendMessage(m);
			}else
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("alarm_msg", msg);
				intent.putExtras(bundle);
				// NEW_TASK is required to start an activity from a service context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(getApplicationContext(), DialogActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Unlike video alarms, notes do not vibrate and do not reuse an open dialog; each note starts
	 * DialogAlarmNoteActivity unless video playback is on top.
	 */
	private void showAlarmNoteDialog(PushAlarmNote note) {
		if (getCurrentActivityName(getApplicationContext()).contains("VideoPlayActivity")){
			Log.i("xxx", "播放收到报警");
		}else{

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("alarm_note_msg", note);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(getApplicationContext(), DialogAlarmNoteActivity.class);
			startActivity(intent);

		}

	}

	/**
	 * Builds a two-button dialog on the application context; "查看" opens MainActivity with the
	 * title, content and the serialized message, and "取消" only dismisses.
	 */
	private void showSysMsgDialog(final SystemMsg msg) {
		new AlertDialog.Builder(getApplicationContext())
		.setTitle(msg.getTitle())
		.setMessage(msg.getContent())
		.setPositiveButton("查看", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(WakeLockService.this, MainActivity.class);
				intent.putExtra("Sys_notification", true);
				intent.putExtra("Sys_content", msg.getContent());
				intent.putExtra("Sys_title", msg.getTitle());
				Bundle bundle=new Bundle();
				bundle.putSerializable("SystemMsg", msg);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		})
		.setNegativeButton("取消", null)
		.create()
		.show();


	}

	/**
	 * Plays the default notification sound. Any failure is ignored silently. The player is released
	 * when the sound ends or fails.
	 */
	private void soundRing(Context context){
		MediaPlayer mp = null;
		try
		{
			mp = new MediaPlayer();
			mp.reset();
			mp.setDataSource(context,RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			// prepare() is synchronous, so the calling thread waits until the ringtone is loaded.
			mp.prepare();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();

		}
		catch (Exception e){
			if (mp != null) {
				mp.release();
			}
		}
	}

	/**
	 * One 400 ms vibration through the system Vibrator service, which needs the VIBRATE
	 * permission.
	 */
	private void vibratorRing(Context context){
		((Vibrator) context.getSystemService(VIBRATOR_SERVICE)).vibrate(400);
	}
	private String getCurrentActivityName(Context context)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// showAlarmDialog matches this full class name by substring, so any class whose name
		// contains "VideoPlayActivity" or "DialogActivity" matches.
		ComponentName componentInfo = manager.getRunningTasks(1).get(0).topActivity;
		return componentInfo.getClassName();
	}
	private String getTopActivity() {

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);

		// The short class name is relative to the package when the activity sits inside it.
		String shortClassName = info.topActivity.getShortClassName(); 

		return shortClassName;
	}



	/**
	 * Returns the first shop that owns a camera with the alarm's device id, on any channel; null
	 * when none matches, and the notification bundle then carries null.
	 */
	private Shop getShopByMsg(PushAlarmMsg msg){
		for(Shop shop : tmpData.getInstance().getShopList()){
			for(Camera camera : shop.getCameras()){
				if(camera.getDev_id().equals(msg.getDev_id())){
					return shop;
				}
			}
		}
		return null;
	}

	private Camera getCameraByMsg(PushAlarmMsg msg){
		for(Shop shop : tmpData.getInstance().getShopList()){
			for(Camera camera : shop.getCameras()){
				// The channel is compared as text, so channel 3 matches "3" but not "03".
				if(camera.getDev_id().equals(msg.getDev_id()) && camera.getDev_chn_no().equals("" + msg.getChannel())){
					return camera;
				}
			}
		}
		return null;
	}

	/**
	 * Shared by all three notification methods and starting at 0 for each service instance, so
	 * each posted notification gets the next id.
	 */
	private int notificationID = 0;
	@SuppressWarnings("deprecation")
	public void Notification(PushAlarmMsg msg,boolean isonLine){
		// 触发静态通知	
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// The ticker shows the alarm description.
		Notification notification = new Notification(R.drawable.notification_icon, msg.getDescription(),  System.currentTimeMillis()); 
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;


		// Online, a tap opens the shop detail screen for the matching shop and camera; offline, it
		// goes through SplashActivity with the raw alarm message.
		if (isonLine) {
			Log.i("xxxxx", "notification  running");
			Shop shop = getShopByMsg(msg);
			Camera c = getCameraByMsg(msg);
			notificationintent = new Intent(this,ShopDetailActivity.class);
			notificationintent.putExtra("from_notification", true);
			Bundle bundle = new Bundle();
			bundle.putSerializable("shop", shop);
			bundle.putSerializable("camera", c);
			notificationintent.putExtras(bundle);
		}else{
			Log.i("xxxxx", "notification  running");
			notificationintent = new Intent(this,SplashActivity.class);
			notificationintent.putExtra("from_notification", true);
			Bundle bundle = new Bundle();
			bundle.putSerializable("alarm_msg", msg);
			notificationintent.putExtras(bundle); 
		}

		// CLEAR_TOP removes activities above an existing instance of the target, and NEW_TASK is
		// needed because the intent comes from a service.
		notificationintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);	        	   
		// The request code is the notification's id, so each notification keeps its own extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this,notificationID,notificationintent, PendingIntent.FLAG_UPDATE_CURRENT);	        
		notification.setLatestEventInfo(this, "处警消息：" + msg.getDescription(),  null, contentIntent);
		// 把Notification传递给NotificationManager  
		nm.notify(notificationID++, notification);		 
	}

	@SuppressWarnings("deprecation")
	public void  NotificationAlarmNote(PushAlarmNote msg,boolean isonLine){
		// 触发静态通知  
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.notification_icon, "报警处理通知", System.currentTimeMillis()); 
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;

		notificationintent = new Intent(this,MainActivity.class);

		notificationintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);	        	   
		// Alarm-note and system notifications all use the same request code, so they share one
		// PendingIntent to MainActivity; FLAG_UPDATE_CURRENT refreshes it in place.
		PendingIntent contentIntent = PendingIntent.getActivity(this,R.string.app_name,notificationintent, PendingIntent.FLAG_UPDATE_CURRENT);	        
		notification.setLatestEventInfo(this, "处警消息：" + msg.getComment(),  null, contentIntent);	        
		// 把Notification传递给NotificationManager  
		nm.notify(notificationID++, notification); 


	}

	@SuppressWarnings("deprecation")
	public void  NotificationSysMsg(SystemMsg msg,boolean isonLine){
		// 触发静态通知  
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.notification_icon, "系统信息通知", System.currentTimeMillis()); 
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;

		notificationintent = new Intent(this,MainActivity.class);

		notificationintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);	        	   
		// Same shared PendingIntent as for alarm notes; the title is the message content.
		PendingIntent contentIntent = PendingIntent.getActivity(this,R.string.app_name,notificationintent, PendingIntent.FLAG_UPDATE_CURRENT);	        
		notification.setLatestEventInfo(this, "系统消息：" + msg.getContent(),  null, contentIntent);	        
		// 把Notification传递给NotificationManager  
		nm.notify(notificationID++, notification); 

	}

}
