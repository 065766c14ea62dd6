/*
 * Groups the app's shared constants by use: SharedPreferences keys, request codes, Bundle extra
 * keys, and the broadcast action, extra keys and type values used for notifications.
 */
package com.dratelor.xunwei.net_alarm.util;

/**
 * @Description 常量定义工具类
 *
 */
public class Contants {
	
	private Contants(){}
	
	/** SharedPreferences存储KEY */
	public static class SPKey {
		/** 会话 */
		public static final String SESSION = "session";
		/** 报警铃声 */
		public static final String ALARM_RINGTONE = "alarm_ringtone";
		/** 设备ID */
		public static final String DEVICE_ID = "device_id";
		/** 最新的登录用户 */
		public static final String LATEST_USER = "latest_user";
		/** 用户信息 */
		public static final String USERLIST = "userlist";
	}
	
	/** 请求码 */
	public static class Request {
		/**
		 * The two request codes, 200 and 100, differ, so a returned code tells which of the two
		 * requests it belongs to.
		 */
		public static final int REQUEST_LOGIN = 200;//登录
		
		/** 报警铃声结果 */
		public static final int REULT_ALARM_RINGTONE = 100;// 报警铃声返回结果
	}
	
	/** Bundle参数KEY */
	public static class BundleKey {
		/**
		 * The sender and receiver of a Bundle must use these same key strings for the values to be
		 * found.
		 */
		public static String IS_GO_BACK = "is_go_back";// 是否返回
		public static String IS_ACTIVITY = "is_activity";//返回页面是否是重新打开
	}
	
	/** 通知相关 */
	public static class Notification{
		/** 报警消息通知：Broadcast接收广播Action */
		public static final String ACTION_NOTIFICATION_MSG = "action_notification_msg";
		/** 消息类型 */
		public static final String MSG_TYPE = "type";
		/** 报警消息 */
		public static final int MSG_TYPE_ALARM = 1;
		/** 系统消息 */
		public static final int MSG_TYPE_SYSTEM = 2;
		
		/** 消息内容 */
		public static final String MSG_CONTENT = "content";
	}
	
}
