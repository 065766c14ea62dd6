/*
 * Robolectric tests of MainActivity's message tab: each test logs in, opens the tab through
 * openMessages, then works the alarm list and the system message page through taps, drags and pull
 * gestures. openMessages sets the shared main field, which alarmList, alarmRows and pullDown read,
 * so it must run before them in each test. Alarm rows come from the base class's server and are
 * checked for titles, times, the new-message mark, paging of ten and the player each tap starts.
 * System messages are put into WakeLockService.msgs and then checked in the list, in the detail
 * screen and as read in SysMsgDao.
 */
package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.JVCloudVideoPlayActivity;
import com.dratelor.xunwei.net_alarm.activity.MainActivity;
import com.dratelor.xunwei.net_alarm.activity.SystemMsgDetailActivity;
import com.dratelor.xunwei.net_alarm.activity.VideoPlayActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.SystemMsg;
import com.dratelor.xunwei.net_alarm.db.SysMsgDao;
import com.dratelor.xunwei.net_alarm.service.WakeLockService;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.view.FootBarView;
import com.dratelor.xunwei.net_alarm.widget.pullrefresh.PullToRefreshListView;
import com.dratelor.xunwei.netalarm.R;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The message tab, the alarm list and its videos, the system messages. */
public class MessagesTest extends AppTestBase {

	/**
	 * Set by openMessages; the list helpers read it, so no helper but the static ones works before
	 * that call.
	 */
	private MainActivity main;

	/** Logs in, waits for the shop list (alarm titles and cameras come from it), opens 消 息. */
	private void openMessages(String user, String pwd) {
		main = loginWithShops(user, pwd);
		// Waits until the cloud parameters are stored, since the cloud-video test checks that the
		// started player receives them in its authJson extra.
		waitFor("cloud parameters", new Callable<Boolean>() {
			public Boolean call() {
				return tmpData.getInstance().getAliParam() != null;
			}
		});
		((FootBarView) main.findViewById(R.id.foot_bar_view)).getChildAt(1).performClick();
		// The tab is ready once the first fetch has put at least one alarm into the list's
		// adapter.
		waitFor("alarm rows", new Callable<Boolean>() {
			public Boolean call() {
				return alarmRows() > 0;
			}
		});
	}

	private ListView alarmList() {
		// The pull-to-refresh widget wraps a plain ListView; its rows, headers and footers live in
		// that inner list.
		return ((PullToRefreshListView) main.findViewById(R.id.alarm_msg_pull_listview)).getRefreshableView();
	}

	private int alarmRows() {
		ListView lv = alarmList();
		// Counts the wrapped adapter so header and footer views are not counted; before any data
		// there is no adapter and the count is 0.
		return lv.getAdapter() == null ? 0 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The row view of a list position (after scrolling it into view). */
	private static View row(ListView lv, int pos) {
		// Scrolling first makes the row exist as a child view, since ListView only holds views for
		// visible rows.
		lv.setSelection(pos);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: the list lays out
		// Children are numbered from the first visible position, which counts headers too; with
		// one header and the list scrolled so position 8 is at the top, firstVisible is 9 and the
		// child index is 8 + 1 - 9 = 0.
		return lv.getChildAt(pos + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** The list's rows without its header and footer views. */
	private static int items(ListView lv) {
		// With 12 data rows, one header and one footer, getCount is 14 and this returns 12.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsAndSwipesSwitchPagesAndTheTabsFollow() {
		openMessages("test", "123456");
		final ViewPager pager = (ViewPager) main.findViewById(R.id.msg_container);
		final TextView alarmTitle = (TextView) main.findViewById(R.id.alarm_msg_title);
		final TextView sysTitle = (TextView) main.findViewById(R.id.sys_msg_title);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(Color.parseColor("#00ad80"), alarmTitle.getCurrentTextColor());

		((View) main.findViewById(R.id.sys_msg_img).getParent()).performClick();
		waitFor("system page", new Callable<Boolean>() {
			public Boolean call() {
				return pager.getCurrentItem() == 1 && sysTitle.getCurrentTextColor() == Color.parseColor("#00ad80");
			}
		});
		assertEquals(main.getResources().getColor(R.color.black), alarmTitle.getCurrentTextColor());

		// A drag from 10% to 90% of the width moves right, which pages back to page 0.
		drag(pager, pager.getWidth() * 0.1f, pager.getWidth() * 0.9f, true);
		waitFor("alarm page after a swipe", new Callable<Boolean>() {
			public Boolean call() {
				return pager.getCurrentItem() == 0 && alarmTitle.getCurrentTextColor() == Color.parseColor("#00ad80");
			}
		});
		assertEquals(main.getResources().getColor(R.color.black), sysTitle.getCurrentTextColor());
	}

	@Test
	public void alarmListFetchesAgainOnPullDownAndShowsTenMoreAtTheEnd() {
		// The first fetch, and each pull-down, shows ten rows; dragging up at the end loads the
		// remaining five.
		openMessages("demo", "654321"); // 15 alarms, newest first
		final ListView lv = alarmList();
		View ptr = main.findViewById(R.id.alarm_msg_pull_listview);
		pullDown(lv, ptr);
		assertEquals(10, alarmRows());
		View first = row(lv, 0);
		assertEquals("南山茶铺-后厨NVR-后厨", text(first, R.id.alarm_msg_item_title));
		assertEquals("2024-06-03 21:06:00", text(first, R.id.alarm_msg_time));
		// Row 0 has no new-message mark while row 1 has one; both depend on the server's alarms
		// for this user.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.alarm_msg_new).getVisibility());
		View second = row(lv, 2);
		assertEquals("南山专卖店-柜台", text(second, R.id.alarm_msg_item_title));
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.alarm_msg_new).getVisibility());
		// an alarm of a camera that is no longer in the shop: default title, and its toast on a tap
		View gone = row(lv, 8);
		assertEquals("默认店铺", text(gone, R.id.alarm_msg_item_title));
		gone.performClick();
		assertEquals("店铺下没有此设备", toast());

		// An upward drag from 90% to 10% of the height reaches the list end and loads the next
		// page; the footer then says there is no more data.
		drag(ptr, lv.getHeight() * 0.9f, lv.getHeight() * 0.1f, false);
		waitFor("15 rows", new Callable<Boolean>() {
			public Boolean call() {
				return alarmRows() == 15;
			}
		});
		assertEquals("2024-06-01 08:45:00", text(row(lv, 14), R.id.alarm_msg_time));
		assertEquals("没有更多数据了", text(main.getWindow().getDecorView(), R.id.pull_to_load_footer_hint_textview));

		pullDown(lv, ptr);
		// A pull-down after loading more still leaves all 15 rows.
		assertEquals(15, alarmRows());

		// With the server's alarm list emptied, a pull-down leaves no data rows, only headers and
		// footers.
		server.empty("alarms");
		pullDown(lv, ptr);
		assertEquals(0, items(lv));
	}

	/** Scrolls to the top and pulls the list down; waits for the new fetch. */
	private void pullDown(ListView lv, View ptr) {
		// The waitFor below compares references, so any newly stored list counts as a new fetch
		// even when its contents are the same.
		final List<?> before = tmpData.getInstance().getMsgList();
		// Scrolls to the top, since a pull-down only refreshes when the list starts at its first
		// row.
		row(lv, 0);
		drag(ptr, 10, lv.getHeight() * 0.9f, false);
		waitFor("a new fetch", new Callable<Boolean>() {
			public Boolean call() {
				return tmpData.getInstance().getMsgList() != before;
			}
		});
	}

	@Test
	public void tappingAnAlarmPlaysItsRecordingOrLiveVideo() {
		openMessages("test", "123456");
		ListView lv = alarmList();
		// ipc alarm with cloud recordings: the cloud player, with the stored cloud parameters
		row(lv, 0).performClick();
		Intent cloud = waitStarted(JVCloudVideoPlayActivity.class);
		assertEquals("/netalarm-cloud/IPC0001/20240603", cloud.getStringExtra("playUrl"));
		assertEquals("091520", cloud.getStringExtra("fileName"));
		assertTrue(cloud.getStringExtra("authJson").contains("\"cskey\":\"stub-oss-secret\""));
		final JVCloudVideoPlayActivity player = start(JVCloudVideoPlayActivity.class, cloud);
		createSurface((SurfaceView) player.findViewById(R.id.cloudsurfaceview));
		// Idling 300 ms covers the 200 ms delay between surface creation and the start of play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // play starts 200 ms after the surface
		waitFor("cloud video playing", new Callable<Boolean>() {
			public Boolean call() {
				return player.findViewById(R.id.videoloading).getVisibility() == View.GONE;
			}
		});
		player.onBackPressed();
		waitFor("player closed", new Callable<Boolean>() {
			public Boolean call() {
				return player.isFinishing();
			}
		});

		// ipc alarm without a recording: live video
		row(lv, 3).performClick();
		Intent live = waitStarted(VideoPlayActivity.class);
		assertTrue(live.getStringExtra("PlayUrl").startsWith("rtmp"));
		assertEquals("IPC0001", ((Camera) live.getSerializableExtra("camera")).getDev_id());
		// nvr alarm: live video of its channel
		row(lv, 1).performClick();
		live = waitStarted(VideoPlayActivity.class);
		assertEquals("2", ((Camera) live.getSerializableExtra("camera")).getDev_chn_no());
	}

	@Test
	public void systemMessagesAreStoredListedAndStayReadOnceOpened() {
		// msgs is static and outlives a test, so it is cleared before the 12 messages are added
		// one minute apart.
		WakeLockService.msgs.clear();
		long t0 = System.currentTimeMillis();
		for (int i = 0; i < 12; i++) {
			SystemMsg m = new SystemMsg();
			m.setCurrentTime(t0 + i * 60000);
			m.setContent("通知" + i);
			WakeLockService.msgs.add(m);
		}
		openMessages("test", "123456");
		((View) main.findViewById(R.id.sys_msg_img).getParent()).performClick();
		final ListView lv = (ListView) main.findViewById(R.id.sys_msg_listview);
		// The list shows the newest first in pages of ten, so row 0 holds index 11, row 1 index 10
		// and row 11 index 0.
		waitFor("ten rows", new Callable<Boolean>() {
			public Boolean call() {
				return items(lv) == 10;
			}
		});
		View r = row(lv, 1);
		assertEquals("通知10", text(r, R.id.sys_msg_item_content));
		assertEquals(View.VISIBLE, r.findViewById(R.id.read_status_img).getVisibility());

		r.performClick();
		Intent detail = waitStarted(SystemMsgDetailActivity.class);
		SystemMsgDetailActivity d = start(SystemMsgDetailActivity.class, detail);
		assertEquals("通知10", ((TextView) d.findViewById(R.id.sys_msg_detail)).getText().toString());
		// The detail date is t0 plus ten minutes, formatted by DateUtil.getDateTime.
		assertEquals(com.dratelor.xunwei.net_alarm.util.DateUtil.getDateTime(t0 + 10 * 60000),
				((TextView) d.findViewById(R.id.sys_msg_date)).getText().toString());
		d.onBackPressed();
		assertTrue(d.isFinishing());
		// the re-read after the tap adds the next page; rows stay in order and the opened one shows read
		waitFor("twelve rows", new Callable<Boolean>() {
			public Boolean call() {
				return items(lv) == 12;
			}
		});
		assertEquals("通知0", text(row(lv, 11), R.id.sys_msg_item_content));
		// After scrolling to the end the children are recycled views of later, unread rows; each
		// must show the unread mark and not carry over row 1's read state; the last child is left
		// out.
		for (int i = 0; i < lv.getChildCount() - 1; i++) { // rows reused while scrolling show their own state
			assertEquals(View.VISIBLE, lv.getChildAt(i).findViewById(R.id.read_status_img).getVisibility());
		}
		assertEquals(View.INVISIBLE, row(lv, 1).findViewById(R.id.read_status_img).getVisibility());
		// The database page read by readPage(1, 10) holds the opened message at index 1, marked
		// read.
		assertTrue(new SysMsgDao(main).readPage(1, 10).get(1).isRead());

		// leave the tab and come back: the message is read from the database as read
		((FootBarView) main.findViewById(R.id.foot_bar_view)).getChildAt(0).performClick();
		((FootBarView) main.findViewById(R.id.foot_bar_view)).getChildAt(1).performClick();
		// Lets the tab switch finish before the system page is chosen.
		shadowOf(Looper.getMainLooper()).idle();
		((View) main.findViewById(R.id.sys_msg_img).getParent()).performClick();
		// A one-element array lets the anonymous Callable store the list it finds.
		final ListView[] again = new ListView[1];
		waitFor("rows again", new Callable<Boolean>() {
			public Boolean call() {
				again[0] = (ListView) main.findViewById(R.id.sys_msg_listview);
				// A different ListView instance shows that the page was rebuilt, so the read state
				// below comes from the database.
				return again[0] != lv && items(again[0]) == 10;
			}
		});
		assertEquals(View.INVISIBLE, row(again[0], 1).findViewById(R.id.read_status_img).getVisibility());
		assertEquals(View.VISIBLE, row(again[0], 0).findViewById(R.id.read_status_img).getVisibility());
	}
}
