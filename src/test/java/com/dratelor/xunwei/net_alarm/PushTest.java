/*
 * Robolectric tests of push handling: push feeds JSON to WakeLockService.JVPushCallBack on a
 * separate thread, as the SDK does, then runs the main looper so posted UI work happens. front
 * sets the task the ActivityManager reports on top, which decides whether a push shows a dialog or
 * a notification; with no task set the app counts as behind. setUpPushes turns on the voice switch
 * and the alarm switch of login test, sets the ring file, and records each data source the media
 * player opens, so tests can check what rang. Other tests cover alarm dialogs and their buttons,
 * notifications and the activity each opens, repeats within three minutes, arrears warnings,
 * system messages, and the restart chain from PhoneReceiver through WakeLockService to
 * Protectservice.
 */
package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.DialogActivity;
import com.dratelor.xunwei.net_alarm.activity.DialogAlarmNoteActivity;
import com.dratelor.xunwei.net_alarm.activity.LoginActivity;
import com.dratelor.xunwei.net_alarm.activity.MainActivity;
import com.dratelor.xunwei.net_alarm.activity.ShopDetailActivity;
import com.dratelor.xunwei.net_alarm.activity.SplashActivity;
import com.dratelor.xunwei.net_alarm.activity.VideoPlayActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.common.MySPKey;
import com.dratelor.xunwei.net_alarm.common.MySharedPreference;
import com.dratelor.xunwei.net_alarm.fragment.MoreFragment;
import com.dratelor.xunwei.net_alarm.fragment.MsgListFragment;
import com.dratelor.xunwei.net_alarm.service.PhoneReceiver;
import com.dratelor.xunwei.net_alarm.service.Protectservice;
import com.dratelor.xunwei.net_alarm.service.WakeLockService;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.SPUtil;
import com.dratelor.xunwei.netalarm.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Pushes as the SDK delivers them: WakeLockService's callbacks called from the SDK's own thread. */
public class PushTest extends AppTestBase {
	/**
	 * The ring file path, stored under songURL; played is compared with its DataSource.
	 */
	private static final String RING = "/sdcard/ring.mp3";
	private Context app;
	/**
	 * Every data source given to a ShadowMediaPlayer, in order, filled by the provider set in
	 * setUpPushes.
	 */
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUpPushes() {
		app = RuntimeEnvironment.getApplication();
		MySharedPreference.putBoolean(MySPKey.voiceSwitchKey, true);
		tmpData.getInstance().setLoginName("test");
		// The alarm switch is stored under the login name itself, so it belongs to the name set
		// just above.
		MySharedPreference.putBoolean("test", true); // 接收报警 on, as the alarm settings store it
		SPUtil.put("songURL", RING);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				played.add(source);
				// A 1000 ms file that prepares with no delay, so a ring can play out under the
				// idle main looper.
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
	}

	/** The service as SplashActivity (online) or PhoneReceiver on boot (offline) starts it. */
	private WakeLockService service(boolean online) {
		Intent i = new Intent(app, WakeLockService.class).putExtra("on_line", online);
		// Creates the service and delivers one start command, flags 0 and start id 1, with the
		// on_line extra.
		return Robolectric.buildService(WakeLockService.class, i).create().startCommand(0, 1).get();
	}

	/** What the system reports as the top activity of the running task: the app in front. */
	private void front(Class<?> top) {
		ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
		t.topActivity = new ComponentName(app, top);
		// A single task whose top activity is the given class is what the app sees as being in
		// front.
		shadowOf(am()).setTasks(Collections.singletonList(t));
	}

	private ActivityManager am() {
		return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	}

	private static Intent started() {
		// Takes the next started service intent off Robolectric's queue, or null when none is
		// left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	private static void push(final WakeLockService s, final String json) throws Exception {
		final Throwable[] failed = new Throwable[1];
		// The callback runs off the main thread as from the SDK; anything it throws is kept, since
		// an exception on that thread would not fail the test.
		Thread sdk = new Thread(new Runnable() {
			public void run() {
				try {
					s.JVPushCallBack(json);
				} catch (Throwable e) {
					failed[0] = e;
				}
			}
		});
		sdk.start();
		// join makes the callback's work complete before the rethrow and the idle below.
		sdk.join();
		if (failed[0] != null) {
			throw new AssertionError(failed[0]);
		}
		// Runs what the callback posted to the main thread, such as starting dialogs or showing
		// toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alarm(String dev, int channel, String desc) {
		// An alarm, pushMsgType 1, of store S001; the app shows the channel plus one, so channel 1
		// reads 2.
		return "{\"pushMsgType\":1,\"param\":{\"alarm_time\":\"2024-05-01 10:00:00\",\"alarm_id\":\"A1\",\"channel\":"
				+ channel + ",\"dev_id\":\"" + dev + "\",\"store_id\":\"S001\",\"pir_code\":\"1\",\"subtype\":\"1\","
				+ "\"type\":\"1\",\"description\":\"" + desc + "\"}}";
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static Intent opens(Notification n) {
		// The intent the notification's PendingIntent would open.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void registrationStoresTheTokenAndTheNextLoginSendsIt() {
		front(SplashActivity.class);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent started = started();
		assertEquals(WakeLockService.class.getName(), started.getComponent().getClassName());
		WakeLockService service = Robolectric.buildService(WakeLockService.class, started).create().startCommand(0, 1).get();
		// The service must read a real device address, not the fixed value Android reports for
		// every device.
		assertNotEquals("020000000000", service.macadress); // not the fixed address Android reports for every device
		waitFor("token", new Callable<Boolean>() {
			public Boolean call() {
				return MySharedPreference.getString("token") != null;
			}
		});
		String token = MySharedPreference.getString("token");
		login("test", "123456");
		// The login request sends the stored token with the prefix android: as phone_id.
		assertEquals("android:" + token, server.user("test").getString("phone_id"));
	}

	@Test
	public void videoAlarmInFrontOpensTheDialogWhichOpensItsCameraLive() throws Exception {
		loginWithShops("test", "123456");
		WakeLockService s = service(true);
		front(MainActivity.class);
		push(s, alarm("IPC0001", 1, "门口有人"));
		// An alarm in front vibrates and rings the configured file once.
		assertTrue(shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(Collections.singletonList(DataSource.toDataSource(RING)), played);
		DialogActivity dialog = start(DialogActivity.class, waitStarted(DialogActivity.class));
		TextView message = (TextView) dialog.findViewById(R.id.message);
		assertEquals("门口有人-IPC0001 - 通道2", message.getText().toString());
		Button view = (Button) dialog.findViewById(R.id.positive_bt);
		assertEquals("查看", view.getText().toString());

		// With the dialog on top, a second alarm updates the dialog's text; the loop drains every
		// started activity and checks that none is another dialog.
		front(DialogActivity.class);
		push(s, alarm("IPC0001", 1, "烟雾报警"));
		assertEquals("烟雾报警-IPC0001 - 通道2", message.getText().toString());
		for (Intent x; (x = nextStarted()) != null;) {
			assertFalse(x.getComponent().getClassName().endsWith("DialogActivity")); // updated, not a second one
		}

		// The view button opens live video of the alarm's camera and closes the dialog.
		view.performClick();
		Intent live = waitStarted(VideoPlayActivity.class);
		assertEquals("IPC0001", ((Camera) live.getSerializableExtra("camera")).getDev_id());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void alarmOfAnUnknownCameraOnlyCloses() throws Exception {
		front(MainActivity.class);
		// For a camera not in the shop list the dialog has only a confirm button, which closes it
		// and starts nothing.
		push(service(true), alarm("IPC9999", 0, "未知设备"));
		DialogActivity dialog = start(DialogActivity.class, waitStarted(DialogActivity.class));
		Button ok = (Button) dialog.findViewById(R.id.positive_bt);
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(null, nextStarted());
	}

	@Test
	public void videoAlarmBehindNotifiesTheShopDetailOnline() throws Exception {
		loginWithShops("test", "123456");
		WakeLockService s = service(true);
		// No task is set, so the app is behind and each alarm notifies; the first notification
		// opens the shop detail of IPC0001.
		push(s, alarm("IPC0001", 1, "后台报警"));
		push(s, alarm("IPC0002", 1, "另一台的报警"));
		Intent detail = opens(notifications().get(0));
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("IPC0001", ((Camera) detail.getSerializableExtra("camera")).getDev_id());
	}

	@Test
	public void videoAlarmOfflineNotifiesTheAppStartWhichRoutesToTheCamera() throws Exception {
		// A boot broadcast starts the service without the online flag, so pushes are handled as
		// offline.
		new PhoneReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		WakeLockService s = Robolectric.buildService(WakeLockService.class, started()).create().startCommand(0, 1).get();
		MySharedPreference.putBoolean("test", false); // offline pushes do not depend on the switch
		push(s, alarm("IPC0001", 1, "离线报警"));
		// Offline, the notification opens the splash screen, which goes through login and then to
		// the camera's live video.
		Intent splash = opens(notifications().get(0));
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		start(SplashActivity.class, splash);
		// Idles past the splash screen's delay so it moves on to login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitStarted(LoginActivity.class);
		login("test", "123456");
		Intent live = waitStarted(VideoPlayActivity.class);
		assertEquals("IPC0001", ((Camera) live.getSerializableExtra("camera")).getDev_id());
	}

	@Test
	public void repeatedAlarmWithinThreeMinutesIsDropped() throws Exception {
		WakeLockService s = service(false);
		// Within three minutes the same camera and channel alarm is dropped; once the clock moves
		// on three minutes it notifies again.
		push(s, alarm("IPC0002", 1, "重复报警"));
		push(s, alarm("IPC0002", 1, "重复报警"));
		assertEquals(1, notifications().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		push(s, alarm("IPC0002", 1, "重复报警"));
		assertEquals(2, notifications().size());
	}

	@Test
	public void alarmRingStaysSilentWithTheVoiceSwitchOff() throws Exception {
		MySharedPreference.putBoolean(MySPKey.voiceSwitchKey, false);
		WakeLockService s = service(false);
		push(s, alarm("IPC0002", 1, "静音报警"));
		// An arrears warning, pushMsgType 6; with the voice switch off neither the alarm nor the
		// warning rings, and only the alarm posts a notification.
		push(s, "{\"pushMsgType\":6,\"param\":{\"storeGuid\":\"S001\"}}");
		assertEquals(1, notifications().size());
		assertEquals("您已欠费！", toast());
		assertTrue(played.isEmpty());
	}

	@Test
	public void handlingNoteShowsInFrontAndNotifiesBehind() throws Exception {
		// A handling note, pushMsgType 2, with %s filled with the comment; channel 0 shows as 1.
		String note = "{\"pushMsgType\":2,\"param\":{\"alarm_id\":\"A1\",\"alarm_note_time\":\"2024-05-01 10:05:00\","
				+ "\"channel\":0,\"comment\":\"%s\",\"dev_id\":\"IPC0002\",\"person\":\"张三\",\"pir_id\":\"1\","
				+ "\"store_id\":\"S003\",\"type\":1}}";
		WakeLockService s = service(false);
		front(MainActivity.class);
		push(s, String.format(note, "已处理"));
		DialogAlarmNoteActivity dialog = start(DialogAlarmNoteActivity.class, waitStarted(DialogAlarmNoteActivity.class));
		assertEquals("处理信息: 已处理-IPC0002 - 通道1", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		click(dialog, R.id.positiveButton);
		assertTrue(dialog.isFinishing());

		// An empty task list means the app is behind, so the second note is a notification that
		// opens MainActivity.
		shadowOf(am()).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList()); // app behind
		push(s, String.format(note, "误报"));
		assertEquals(MainActivity.class.getName(), opens(notifications().get(0)).getComponent().getClassName());
	}

	@Test
	public void arrearsWarningToastsAndRings() throws Exception {
		push(service(true), "{\"pushMsgType\":6,\"param\":{\"storeGuid\":\"S001\"}}");
		assertEquals("您已欠费！", toast());
		// The arrears warning rings once while the voice switch is on.
		assertEquals(1, played.size());
	}

	@Test
	public void systemMessageIsKeptForTheMessagePageAndNotified() throws Exception {
		// msgs is static and may hold earlier messages, so the new one is read at the old size,
		// where it is appended.
		int before = WakeLockService.msgs.size();
		push(service(true), "{\"pushMsgType\":9,\"param\":{\"title\":\"通知\",\"content\":\"系统将于今晚升级\"}}");
		assertEquals("系统将于今晚升级", WakeLockService.msgs.get(before).getContent());
		assertEquals(MainActivity.class.getName(), opens(notifications().get(0)).getComponent().getClassName());
	}

	@Test
	public void notificationBroadcastOpensTheMessageOrMoreTab() {
		MainActivity main = loginWithShops("test", "123456");
		// Notification type 1 opens the message tab and type 2 the more tab.
		int[] types = { 1, 2 };
		Class<?>[] tabs = { MsgListFragment.class, MoreFragment.class };
		for (int k = 0; k < 2; k++) {
			app.sendBroadcast(new Intent("action_notification_msg").putExtra("type", types[k]));
			Intent i = waitStarted(MainActivity.class);
			// MainActivity is singleTask, so the new intent is passed to the running instance
			// rather than to a new one.
			main.onNewIntent(i); // singleTask: the running MainActivity gets the intent
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(tabs[k].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
		}
	}

	@Test
	public void bootAndBothRestartActionsStartTheServiceAndItsEndStartsTheKeepAlive() {
		String[] actions = { Intent.ACTION_BOOT_COMPLETED, "android.intent.relodingservice", "android.intent.restartservice" };
		for (String action : actions) {
			// Each of the three actions makes PhoneReceiver start WakeLockService.
			new PhoneReceiver().onReceive(app, new Intent(action));
			assertEquals(WakeLockService.class.getName(), started().getComponent().getClassName());
		}
		ServiceController<WakeLockService> c = Robolectric.buildService(WakeLockService.class).create();
		// Destroying WakeLockService starts Protectservice, whose start command starts
		// WakeLockService again and last broadcasts the reload action.
		c.destroy();
		Intent keep = started();
		assertEquals(Protectservice.class.getName(), keep.getComponent().getClassName());
		Robolectric.buildService(Protectservice.class, keep).create().startCommand(0, 1);
		assertEquals(WakeLockService.class.getName(), started().getComponent().getClassName());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("android.intent.relodingservice", sent.get(sent.size() - 1).getAction());
	}
}
