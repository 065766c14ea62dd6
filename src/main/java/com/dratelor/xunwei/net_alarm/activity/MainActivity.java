/*
 * Main screen that hosts three tab fragments, switched through FootBarView callbacks, and starts
 * on the shop list. On creation it asks Updater for a new version and registers a receiver that
 * badges the current tab when a matching broadcast arrives. onNewIntent moves to the message or
 * more tab based on a notification type extra. Pressing back twice within two seconds closes every
 * other activity and ends the process.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dratelor.xunwei.net_alarm.ActivityTaskManager;
import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.BaseFragment;
import com.dratelor.xunwei.net_alarm.fragment.MoreFragment;
import com.dratelor.xunwei.net_alarm.fragment.MsgListFragment;
import com.dratelor.xunwei.net_alarm.fragment.ShopListFragment;
import com.dratelor.xunwei.net_alarm.util.AudioUtils;
import com.dratelor.xunwei.net_alarm.util.Contants;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.util.Updater;
import com.dratelor.xunwei.net_alarm.view.FootBarView;
import com.dratelor.xunwei.net_alarm.view.FootTabItemView;
import com.dratelor.xunwei.netalarm.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements
		FootBarView.OnFootTabClickListener {

	private FootBarView mFootBar;

	private long exitTime = 0;

	private MsgReceiver msgReceiver;

	private Updater updater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Check for the latest version
        updater = new Updater(MainActivity.this);
        updater.checkNewVersion(true);

		// The foot bar is set up before the first fragment is shown so its highlighted tab matches
		// the shop fragment.
		initFootBar();

		showFragment(ShopListFragment.class);

		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The receiver is registered here and unregistered in onDestroy, tying it to this
		// activity's lifetime.
		intentFilter.addAction("com.dratelor.net_alarm.RECEIVER");
		registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any playing audio stops every time this screen comes back to the foreground.
		AudioUtils.stopMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
	}

	@Override
	protected boolean showTitleBar() {
		return false;
	}

	/**
	 * Marks the current tab with a badge when a new message arrives
	 */
	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Set notification of new message
			FootTabItemView currentTabItem = mFootBar.getCurrentTabItem();
			// The badge goes on whichever tab is current when the broadcast arrives, not on a tab
			// chosen by the intent.
			showBadgeView(currentTabItem.getImageView(), "新");
		}
	}

	@Override
	public void onFootTabItemClicked(Class<? extends BaseFragment> clazz) {
		showFragment(clazz);
	}

	/**
	 * Switch to the tab given by the "type" extra of the new intent
	 */
	@Override
	public void onNewIntent(Intent intent) {
		// A missing extra gives 0. Only the system and alarm types switch tabs; any other value
		// leaves the current tab. The type is also passed to the fragment in the bundle, and
		// setCurrent keeps the bar's highlight in step.
		int type = intent.getIntExtra("type", 0);
		Bundle data = new Bundle();
		data.putInt("type", type);
		if (type == Contants.Notification.MSG_TYPE_SYSTEM) {
			showFragment(MoreFragment.class, data);
			mFootBar.setCurrent(MoreFragment.class);
		} else if (type == Contants.Notification.MSG_TYPE_ALARM) {
			showFragment(MsgListFragment.class, data);
			mFootBar.setCurrent(MsgListFragment.class);
		}
	}

	@Override
	public void onBackPressed() {
		exitApp();
	}

	@Override
	protected int getFragmentContainerId() {
		return R.id.fragment_container;
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {

	}

	private void initFootBar() {
		mFootBar = (FootBarView) $(R.id.foot_bar_view);
		mFootBar.initTabItems(getTabItems());
		mFootBar.setOnFootTabClickListener(this);
		mFootBar.setCurrent(ShopListFragment.class);
		mFootBar.getCurrentTabItem();
	}

	private List<FootBarView.TabItemBean> getTabItems() {
		// The order of adding sets the left-to-right tab order: shop, messages, more.
		List<FootBarView.TabItemBean> rs = new ArrayList<FootBarView.TabItemBean>();

		FootBarView.TabItemBean shopTab = new FootBarView.TabItemBean("店 铺",
				R.drawable.footbar_shop_normal, ShopListFragment.class);
		rs.add(shopTab);

		FootBarView.TabItemBean msgTab = new FootBarView.TabItemBean("消 息",
				R.drawable.footbar_msg_normal, MsgListFragment.class);
		rs.add(msgTab);

		FootBarView.TabItemBean moreTab = new FootBarView.TabItemBean("更 多",
				R.drawable.footbar_more_normal, MoreFragment.class);
		rs.add(moreTab);

		return rs;
	}

	/**
	 * Exits the app when back is pressed twice within 2 seconds
	 */
	protected void exitApp() {

		// exitTime starts at 0, so the first press always shows the toast. For example, a first
		// press at t stores t; a second press at t+1500 exits, while one at t+2500 shows the toast
		// again and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtils.show(this, R.string.app_exit);
			exitTime = System.currentTimeMillis();
		} else {
			// All activities except this one are closed before the process is killed.
			ActivityTaskManager.getInstance().closeAllActivityExceptOne(
					MainActivity.class.getSimpleName());
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

}
