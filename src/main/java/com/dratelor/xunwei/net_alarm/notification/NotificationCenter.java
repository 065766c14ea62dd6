/*
 * Shows alarm and system messages as one status-bar notification that is built once in the
 * constructor and reused. The two public senders differ only in the type code they pass to
 * sendNotification. That method rewrites the shared Notification's tap intent and text, then posts
 * it, so each message replaces the last one on screen.
 */
package com.dratelor.xunwei.net_alarm.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dratelor.xunwei.net_alarm.util.Contants;
import com.dratelor.xunwei.net_alarm.util.SPUtil;
import com.dratelor.xunwei.netalarm.R;

public class NotificationCenter {

	private Context mContext;

	private NotificationManager mNotificationManager;

	private Notification mNotification;

	/**
	 * Every post uses this one id, so a new message replaces the shown notification instead of
	 * adding another.
	 */
	private int mNotificationId = 12345;// 通知

	@SuppressWarnings("deprecation")
	public NotificationCenter(Context context) {

		// The application context is kept because it lives as long as the process and is not tied
		// to the caller's lifetime.
		mContext = context.getApplicationContext();
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.icon;// 图标
		mNotification.tickerText = "收到一条新消息";// 通知在状态栏显示的简短文字信息
		mNotification.contentView = new RemoteViews(
				mContext.getPackageName(),
				R.layout.notification_view);
		mNotification.contentView.setImageViewBitmap(
				R.id.notification_image,
				BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.icon));
		// Ongoing keeps the user from swiping it away, while auto-cancel still removes it when it
		// is tapped.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_AUTO_CANCEL;
		// The ringtone is read only once, here, so a later change to the saved setting is not
		// heard until a new instance is made; an empty or missing value falls back to the default
		// notification sound.
		String alarmRingtone = SPUtil
				.getString("alarm_ringtone");
		Uri alarmRingtoneUri;
		if (!TextUtils.isEmpty(alarmRingtone)) {
			alarmRingtoneUri = Uri.parse(alarmRingtone);
		} else {
			alarmRingtoneUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);// 铃声
		}
		mNotification.sound = alarmRingtoneUri;
	}

	/**
	 * @Title: sendAlarmNotification
	 * @Description: 发送告警通知
	 * @param content
	 */
	public void sendAlarmNotification(String content) {

		sendNotification(
				Contants.Notification.MSG_TYPE_ALARM,
				content);
	}

	/**
	 * @Title: sendSysNotification
	 * @Description: 发送系统通知
	 * @param content
	 */
	public void sendSysNotification(String content) {

		sendNotification(
				Contants.Notification.MSG_TYPE_SYSTEM,
				content);
	}

	private void sendNotification(int type, String content) {

		Intent intent = new Intent();
		intent.setAction(Contants.Notification.ACTION_NOTIFICATION_MSG);
		intent.putExtra(
				Contants.Notification.MSG_TYPE,
				type);
		intent.putExtra(
				Contants.Notification.MSG_CONTENT,
				content);
		// FLAG_CANCEL_CURRENT drops the earlier pending broadcast with the same action and request
		// code 0, so a tap delivers only the latest type and content extras.
		mNotification.contentIntent = PendingIntent.getBroadcast(
				mContext,
				0,
				intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		mNotification.contentView.setTextViewText(
				R.id.notification_text,
				content);
		// Both the intent and the text were written into the shared notification just above, so
		// they must be set before this call.
		mNotificationManager.notify(
				mNotificationId,
				mNotification);
	}

}
