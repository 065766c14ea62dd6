/*
 * Logs in as test, lets the shop list load, then exercises the main screen's features. These are
 * the tab bar and its badge, the shop rows with arming state and online count, pull-to-refresh,
 * expanding a shop into its cameras, the detail screen's arm button, and the camera reboot and
 * reset commands. Most tests start from shopList(), which stores the MainActivity in main for
 * later steps. Rows are found by their shown text and walked up one parent, so sibling views can
 * be read by id.
 */
package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.CameraSettingActivity;
import com.dratelor.xunwei.net_alarm.activity.MainActivity;
import com.dratelor.xunwei.net_alarm.activity.ShopDetailActivity;
import com.dratelor.xunwei.net_alarm.fragment.MoreFragment;
import com.dratelor.xunwei.net_alarm.fragment.MsgListFragment;
import com.dratelor.xunwei.net_alarm.fragment.ShopListFragment;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.view.BadgeView;
import com.dratelor.xunwei.net_alarm.widget.CustomProgressDialog;
import com.dratelor.xunwei.net_alarm.widget.pullrefresh.PullToRefreshExpandableListView;
import com.dratelor.xunwei.netalarm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The main screen's tabs, the shop list and its refresh, a shop's cameras and detail, arming, camera commands. */
public class ShopsTest extends AppTestBase {

	/**
	 * Set by shopList() or by a direct login; each test reads it only after that call.
	 */
	private MainActivity main;

	/** Logs in as test and waits for the shop list to be built. */
	private ExpandableListView shopList() {
		main = loginWithShops("test", "123456");
		return ((PullToRefreshExpandableListView) main.findViewById(R.id.shop_list_pull_view)).getRefreshableView();
	}

	/** The row (list item) that shows the given name. */
	private static View row(View list, String name) {
		// Relies on the text view being a direct child of the row layout; with deeper nesting this
		// would return an inner group instead.
		return (View) find(list, name).getParent();
	}

	/** The text of the view with the given id in the row that shows the given name. */
	private static String rowText(View list, String name, int id) {
		return ((TextView) row(list, name).findViewById(id)).getText().toString();
	}

	@Test
	public void tabsSwitchFragmentsAndShowTheBadgeAndTheExitHint() {
		shopList();
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.foot_bar_view);
		assertEquals(3, bar.getChildCount());
		assertNotNull(find(bar.getChildAt(0), "店 铺"));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ShopListFragment);
		bar.getChildAt(1).performClick();
		// Fragment transactions commit asynchronously, so the container is checked only after the
		// main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MsgListFragment);
		// The chosen tab's label takes a different text color from the others, as the next line
		// checks for the first tab.
		assertEquals(0xFF00AD80, find(bar.getChildAt(1), "消 息").getCurrentTextColor());
		assertEquals(0xFF898989, find(bar.getChildAt(0), "店 铺").getCurrentTextColor());
		bar.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MoreFragment);

		// This broadcast action marks new content: only the third tab gains a visible BadgeView
		// with that label.
		main.sendBroadcast(new Intent("com.dratelor.net_alarm.RECEIVER"));
		shadowOf(Looper.getMainLooper()).idle();
		View badge = find(bar.getChildAt(2), "新");
		assertTrue(badge instanceof BadgeView && badge.getVisibility() == View.VISIBLE);
		assertNull(find(bar.getChildAt(0), "新"));

		// the app's clock starts near 0 here: let the first 2 s pass, as they would have on a device
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With more than 2 s since start, the first back press only shows the exit hint and leaves
		// the activity running.
		main.onBackPressed();
		assertEquals(main.getString(R.string.app_exit), toast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void shopListShowsOpenShopsWithStateAndOnlineCount() {
		ExpandableListView lv = shopList();
		// Only three groups are built, because a shop whose service is not open is dropped, as the
		// next check shows.
		assertEquals(3, lv.getExpandableListAdapter().getGroupCount());
		// 北苑仓库's service is not open: left out
		assertNull(find(lv, "北苑仓库"));
		assertEquals("已布控", rowText(lv, "东门便利店", R.id.dispatched_button));
		// The count reads online cameras over all of the shop's cameras, e.g. 1/3 for the shop two
		// lines below.
		assertEquals("3/3", rowText(lv, "东门便利店", R.id.arrearage_button));
		assertEquals("未布控", rowText(lv, "西街超市", R.id.dispatched_button));
		assertEquals("1/3", rowText(lv, "西街超市", R.id.arrearage_button));
		// the loading dialog was up during the first load and is gone once the list is there
		Dialog loading = null;
		// Keeps the last shown CustomProgressDialog, which must exist for the check below.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			loading = d instanceof CustomProgressDialog ? d : loading;
		}
		assertFalse(loading.isShowing());
		// The cloud storage parameters arrive by a later request, so this waits for them instead
		// of reading them at once.
		waitFor("ali info", () -> tmpData.getInstance().getAliParam() != null);
		assertEquals("netalarm-cloud", tmpData.getInstance().getAliParam().getBucket());
	}

	@Test
	public void failedPointsStopTheChainWithItsToast() {
		// With the points request refused, loading stops at that step: the toast shows, the shop
		// list stays empty and no rows are drawn.
		server.refuse("storedata/get_points");
		main = login("test", "123456");
		waitToast("获取设备列表失败");
		assertTrue(tmpData.getInstance().getShopList().isEmpty());
		assertEquals(0, ((PullToRefreshExpandableListView) main.findViewById(R.id.shop_list_pull_view))
				.getRefreshableView().getChildCount());
	}

	@Test
	public void pullingTheListDownReloadsIt() throws Exception {
		final ExpandableListView lv = shopList();
		// the shop is armed elsewhere meanwhile
		post("/netalarm-rs/protect_state/open_protection",
				"{\"session\":\"" + tmpData.getInstance().getSession() + "\",\"store_id\":\"S002\"}");
		// A downward drag from y 100 to 700 triggers the pull-to-refresh reload.
		drag(main.findViewById(R.id.shop_list_pull_view), 100, 700, false);
		waitFor("reloaded", () -> "已布控".equals(rowText(lv, "西街超市", R.id.dispatched_button)));
	}

	@Test
	public void expandShowsCamerasWithTheirStateOrTheNoDeviceToast() {
		final ExpandableListView lv = shopList();
		// This button expands the shop's group, which loads its cameras; waitText blocks until one
		// of them is drawn.
		row(lv, "西街超市").findViewById(R.id.shop_goto_detail).performClick();
		waitText(lv, "后门");
		assertNotNull(find(lv, "西街DVR-门口"));
		assertEquals("不在线", rowText(lv, "西街DVR-仓库", R.id.camera_status));
		assertEquals("在线", rowText(lv, "西街DVR-门口", R.id.camera_status));
		row(lv, "南站报亭").findViewById(R.id.shop_goto_detail).performClick();
		// A shop with no cameras yields the toast, and its group, index 2, stays closed.
		assertEquals("店铺下没有设备", toast());
		assertFalse(lv.isGroupExpanded(2));
	}

	@Test
	public void armingOnTheDetailIsShownByTheButtonAndTheShopList() {
		final ExpandableListView lv = shopList();
		find(lv, "西街超市").performClick();
		ShopDetailActivity detail = start(ShopDetailActivity.class, waitStarted(ShopDetailActivity.class));
		assertEquals("西街超市", ((TextView) detail.findViewById(R.id.shop_name)).getText().toString());
		for (String row : new String[] { "设备列表", "西城区长安街88号", "李四", "13800000002", "超期提示欠费", "后门" }) {
			assertNotNull(row, find(detail.findViewById(R.id.shop_detail_list), row));
		}
		final Button arm = (Button) detail.findViewById(R.id.shop_detail_dispact_button);
		assertEquals("布控", arm.getText().toString());
		arm.performClick();
		waitFor("armed", () -> "撤控".equals(arm.getText().toString()));
		assertEquals("布控成功", toast());
		// back on the list
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		waitFor("list shows it", () -> "已布控".equals(rowText(lv, "西街超市", R.id.dispatched_button)));
		arm.performClick();
		waitFor("disarmed", () -> "布控".equals(arm.getText().toString()));
		assertEquals("撤控成功", toast());
		// The shared list in tmpData reflects the disarm too, not only the button.
		assertFalse(tmpData.getInstance().getShopList().get(1).isProtect());
	}

	@Test
	public void cameraRebootAndResetAreSentToTheDevice() {
		final ExpandableListView lv = shopList();
		row(lv, "西街超市").findViewById(R.id.shop_goto_detail).performClick();
		waitText(lv, "后门");
		// Clicking a camera's status opens that camera's setting screen.
		row(lv, "西街DVR-门口").findViewById(R.id.camera_status).performClick();
		Activity setting = start(CameraSettingActivity.class, waitStarted(CameraSettingActivity.class));
		click(setting, R.id.restart_tv);
		waitToast("重启成功");
		click(setting, R.id.reset_tv);
		waitToast("复位成功");
		// The device received both commands in the order sent, each paired with the camera's
		// device id.
		assertEquals("[DVR0001 dev_reboot, DVR0001 dev_factory_default]", server.pushed().toString());
		// an offline camera: the device cannot be reached
		row(lv, "后门").findViewById(R.id.camera_status).performClick();
		setting = start(CameraSettingActivity.class, waitStarted(CameraSettingActivity.class));
		click(setting, R.id.restart_tv);
		// Only the start of this toast is fixed; the rest of the text may vary.
		waitToastStarting("重启失败");
	}

	/**
	 * Posts a raw body to the app's server path and requires an HTTP 200, bypassing the app's
	 * request layer.
	 */
	private void post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Consts.currentServerPath + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
		c.disconnect();
	}
}
