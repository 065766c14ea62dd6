/*
 * Robolectric tests of NVR playback: PlayBackActivity lists a shop's recordings for a picked day,
 * and NVRPlayBackPlayActivity plays one and sends pause, resume and stop to the device. open
 * starts the activity with the matching shop from tmpData, pickDay drives the date dialog, and
 * searched chains open, pickDay and a search; play builds on these to return a running player. The
 * picked date is shared through the calendarData singleton, and one test points
 * Consts.currentServerPath at its own local HTTP server to capture request bodies. VodPlayer is
 * also tested alone against ShadowMediaPlayer, with surfaces created and destroyed by hand.
 */
package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.NVRPlayBackPlayActivity;
import com.dratelor.xunwei.net_alarm.activity.PlayBackActivity;
import com.dratelor.xunwei.net_alarm.activity.StateMediaPlayer;
import com.dratelor.xunwei.net_alarm.activity.VodPlayer;
import com.dratelor.xunwei.net_alarm.bean.PlayBackFile;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.tmp.calendarData;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.view.LineTabIndicator;
import com.dratelor.xunwei.netalarm.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/** Playback of a shop's NVR recordings. The stand-in server has recordings on 2024-06-02/03. */
public class PlaybackTest extends AppTestBase {
	/** Logs in, lets the shop list load, and opens playback for the shop with the given id. */
	private PlayBackActivity open(String user, String pwd, String shopId) {
		// The shop list must be loaded before the loop below reads it.
		loginWithShops(user, pwd);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayBackActivity.class);
		// Puts the shop whose id matches; with no match the intent has no shop extra, and with
		// several the last one wins.
		for (Shop s : tmpData.getInstance().getShopList()) {
			if (s.getId().equals(shopId)) {
				i.putExtra("shop", s);
			}
		}
		return start(PlayBackActivity.class, i);
	}

	/** Picks a day in the calendar as a user does: taps the date, sets the picker, presses OK. */
	private void pickDay(PlayBackActivity a, int y, int m, int d) {
		// A tap on the date text shows the picker fragment; idling lets the fragment transaction
		// commit so it can be found by tag.
		click(a, R.id.calendar_text);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("calendarPcker");
		DatePickerDialog dialog = (DatePickerDialog) f.getDialog();
		// DatePickerDialog months count from 0, so June, given as 6, is set as 5.
		dialog.updateDate(y, m - 1, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The file list on the pager's page (FragmentPagerAdapter tags its fragments so). */
	private static ListView list(PlayBackActivity a, int page) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>";
		// only pages the pager has already created are found.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
		return (ListView) f.getView().findViewById(R.id.playBackList);
	}

	private static List<String> files(PlayBackActivity a, int page) {
		ListView list = list(a, page);
		List<String> names = new ArrayList<String>();
		// The adapter is checked before each step, so a list without an adapter gives an empty
		// name list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((PlayBackFile) list.getAdapter().getItem(i)).getFilename());
		}
		return names;
	}

	private PlayBackActivity searched(String user, String pwd, String shopId, int y, int m, int d) {
		PlayBackActivity a = open(user, pwd, shopId);
		pickDay(a, y, m, d);
		click(a, R.id.nvr_search);
		// settle lets the search request and the list update finish before the caller looks at the
		// pages.
		settle();
		return a;
	}

	@Test
	public void opensWithTodayAndTheShopsOnlineNvrCameras() {
		PlayBackActivity a = open("test", "123456", "S001");
		assertFalse(a.isFinishing());
		// the app's clock under Robolectric
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(ShadowSystem.currentTimeMillis()));
		assertEquals(today, ((TextView) a.findViewById(R.id.calendar_text)).getText().toString());
		// calendarData keeps the date as yyyyMMdd, without dashes.
		assertEquals(today.replace("-", ""), calendarData.getInstance().getDate());
		click(a, R.id.nvr_search);
		settle();
		// S001: one IPC camera and two NVR channels; only the NVR ones get a tab
		assertEquals(2, ((LineTabIndicator) a.findViewById(R.id.line_tab_indicator)).getChildCount());
	}

	@Test
	public void aShopWithoutNvrClosesWithAMessage() {
		PlayBackActivity a = open("test", "123456", "S002");
		assertEquals("店铺下面没有NVR设备，不支持回放", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void pickedDayIsShownAndQueried() {
		PlayBackActivity a = open("test", "123456", "S001");
		pickDay(a, 2024, 6, 2);
		// The shown date is not zero-padded, 2024-6-2, while the stored query date is, 20240602.
		assertEquals("2024-6-2", ((TextView) a.findViewById(R.id.calendar_text)).getText().toString());
		assertEquals("20240602", calendarData.getInstance().getDate());
	}

	@Test
	public void eachCameraPageListsItsOwnRecordingsOfTheDay() {
		// S102 has two NVR devices with one recording each on 2024-06-03
		PlayBackActivity a = searched("demo", "654321", "S102", 2024, 6, 3);
		LineTabIndicator tabs = (LineTabIndicator) a.findViewById(R.id.line_tab_indicator);
		assertEquals(2, tabs.getChildCount());
		for (int i = 0; i < 2; i++) {
			String tab = ((TextView) tabs.getChildAt(i)).getText().toString();
			// The tab text chooses the expected file, and the tab text is also the failure
			// message, so a failure names the page.
			assertEquals(tab, tab.equals("茶铺NVR") ? "[ch1/20240603_090000]" : "[ch1/20240603_103000]", files(a, i).toString());
		}
	}

	@Test
	public void aFailedRecordListSaysSo() {
		PlayBackActivity a = open("test", "123456", "S001");
		// With the push endpoint refused, the record list request fails and the activity toasts.
		server.refuse("push/push_to_device");
		click(a, R.id.nvr_search);
		settle();
		assertEquals("获取回放列表失败", toast());
	}

	/** Taps the first file of the day and returns the player built from the started intent, its stream running. */
	private NVRPlayBackPlayActivity play() {
		PlayBackActivity a = searched("test", "123456", "S001", 2024, 6, 2);
		// The list still holds 2024-06-02's files; a tap plays from the listed file even though
		// the calendar now says another day.
		pickDay(a, 2024, 6, 3); // another day picked, not searched: the listed day's file plays
		ListView list = list(a, 0);
		// getView with no recycled view builds a row and clicks it without the list having to lay
		// it out.
		list.getAdapter().getView(0, null, list).performClick();
		Intent i = waitStarted(NVRPlayBackPlayActivity.class);
		assertTrue(i.getStringExtra("PlayUrl"), i.getStringExtra("PlayUrl").endsWith("/NVR0001/ch1/20240602/20240602_093000.mp4"));
		NVRPlayBackPlayActivity p = start(NVRPlayBackPlayActivity.class, i);
		createSurface((SurfaceView) p.findViewById(R.id.nvr_surfaceview));
		settle();
		return p;
	}

	@Test
	public void aTappedRecordingOfTheListedDayPlays() {
		NVRPlayBackPlayActivity p = play();
		// 60000 frames at 25 a second
		assertEquals("00:40:00", ((TextView) p.findViewById(R.id.time_all)).getText().toString());
		assertEquals(View.INVISIBLE, p.findViewById(R.id.videoloading).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.pause_start_btn).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void pauseAndResumeAskTheDeviceWithoutAFailureMessage() {
		NVRPlayBackPlayActivity p = play();
		ShadowToast.reset();
		click(p, R.id.pause_start_btn);
		settle();
		click(p, R.id.pause_start_btn);
		settle();
		assertNull(toast());
		// Passes when the first and last play_record entries in server.pushed() are next to each
		// other, one for pause and one for resume.
		assertEquals(2, server.pushed().lastIndexOf("NVR0001 play_record") - server.pushed().indexOf("NVR0001 play_record") + 1);
		// Once the push endpoint refuses, the third tap fails and shows the same failure toast as
		// the record list.
		server.refuse("push/push_to_device");
		click(p, R.id.pause_start_btn);
		settle();
		assertEquals("获取回放列表失败", toast());
	}

	@Test
	public void pauseAndResumeSendDifferentCommands() throws Exception {
		NVRPlayBackPlayActivity p = play();
		// from here a server that keeps each body sent and answers {} takes the requests
		final List<String> sent = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port; the Scanner with the \A delimiter reads the
		// whole body as one token.
		HttpServer device = HttpServer.create(new InetSocketAddress(0), 0);
		device.createContext("/", ex -> {
			sent.add(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
			// The length 2 matches the two bytes of {} written next.
			ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, 2);
			ex.getResponseBody().write("{}".getBytes());
			ex.close();
		});
		device.start();
		// Requests built from this point on go to the local server, so both taps below reach it.
		Consts.currentServerPath = "http://127.0.0.1:" + device.getAddress().getPort();
		click(p, R.id.pause_start_btn);
		click(p, R.id.pause_start_btn);
		settle();
		device.stop(0);
		assertEquals(2, sent.size());
		// Pause and resume must not send the same body.
		assertNotEquals(sent.get(0), sent.get(1));
	}

	@Test
	public void theFilePlayerReleasesAPlayerStillPreparingAndGoesOnFromThePausedPoint() {
		// Each file reports a 60000 ms duration and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		SurfaceView view = new SurfaceView(Robolectric.buildActivity(Activity.class).setup().get());
		final VodPlayer[] vod = new VodPlayer[1];
		// The array lets the callback refer to the VodPlayer built in the same statement; when
		// called with a player it starts that VodPlayer.
		vod[0] = new VodPlayer(view.getContext(), view, mp -> vod[0].start());
		createSurface(view); // the file is being prepared
		StateMediaPlayer first = (StateMediaPlayer) vod[0].getMediaPlayer();
		destroySurface(view); // left while still preparing
		// Losing the surface while preparing must end and release the player, not leave it
		// preparing.
		assertEquals(StateMediaPlayer.STATE_END, first.getState());
		createSurface(view);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // plays 3 s
		vod[0].pause();
		destroySurface(view);
		createSurface(view);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After 3 s of play, a pause and a new surface, play goes on from 3000 ms and not from the
		// start.
		assertEquals(3000, vod[0].getMediaPlayer().getCurrentPosition());
	}

	/** Destroys the view's surface, as the window system does when the screen is left. */
	private static void destroySurface(SurfaceView view) {
		// Calls every registered callback's surfaceDestroyed with the fake holder, as the window
		// system would.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceDestroyed(holder);
		}
	}

	@Test
	public void theVolumeBarSetsTheMusicVolume() {
		NVRPlayBackPlayActivity p = play();
		View bar = p.findViewById(R.id.nvr_voice_seekbar);
		AudioManager am = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// a tap at the top of the upright bar: full volume
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 0);
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backStopsTheStreamAndCloses() {
		NVRPlayBackPlayActivity p = play();
		// The back key is consumed; the loading view stays shown while the stream is stopped, and
		// the activity finishes once the main looper has run.
		assertTrue(p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, p.findViewById(R.id.videoloading).getVisibility());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(p.isFinishing());
	}
}
