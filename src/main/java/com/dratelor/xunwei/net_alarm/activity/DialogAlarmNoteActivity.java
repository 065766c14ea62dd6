/*
 * Pops up a full-screen, title-less notice for a pushed alarm-handling note read from the intent
 * under "alarm_note_msg", showing its comment, device id and one-based channel. On creation it
 * resolves a shop by store id and a camera by device and channel from the cached shop list. Both
 * buttons do the same thing: they stop the alarm sound and close the notice.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.PushAlarmNote;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.AudioUtils;
import com.dratelor.xunwei.netalarm.R;

public class DialogAlarmNoteActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView messageT;
	private PushAlarmNote msg;
	private Shop shop;
	private Camera camera;
	private Button positiveButton;
	private Button negativeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_alarm_note_dialog);
		getTitleBarView().setVisibility(View.GONE);
		msg = (PushAlarmNote) getIntent().getSerializableExtra(
				"alarm_note_msg");
		// Both lookups run against the same cached shop list before initUI; either result is null
		// when nothing matches.
		shop = getShopByMsg(msg);
		camera = getCameraByMsg(msg);
		initUI();
	}

	private void initUI() {
		messageT = (TextView) $(R.id.message);
		// Shown one-based, so channel 0 appears as 通道1.
		int shownChannel = msg.getChannel() + 1;
		messageT.setText("处理信息: " + msg.getComment() + "-" + msg.getDev_id()
				+ " - 通道" + shownChannel);
		positiveButton = (Button) $(R.id.positiveButton);
		negativeButton = (Button) $(R.id.negativeButton);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	/**
	 * Stops at the first shop whose id equals the note's store id, so duplicate ids resolve to the
	 * earliest shop in list order; returns null if none matches.
	 */
	private Shop getShopByMsg(PushAlarmNote msg) {
		Shop match = null;
		for (Shop shop : tmpData.getInstance().getShopList()) {
			if (shop.getId().equals(msg.getStore_id())) {
				match = shop;
				break;
			}
		}
		return match;
	}

	/**
	 * A match needs both the device id and the channel; the int channel is turned into a string
	 * with "" +, so channel 3 matches dev_chn_no "3".
	 */
	private Camera getCameraByMsg(PushAlarmNote msg) {
		for (Shop shop : tmpData.getInstance().getShopList()) {
			for (Camera camera : shop.getCameras()) {
				Log.i("xxx", "dev id = " + camera.getDev_id());
				if (camera.getDev_id().equals(msg.getDev_id())
						&& camera.getDev_chn_no().equals("" + msg.getChannel())) {
					return camera;
				}
			}
		}
		return null;
	}

	private void changeUI() {
		int shownChannel = msg.getChannel() + 1;
		messageT.setText(msg.getComment() + "-" + msg.getDev_id() + " - 通道"
				+ shownChannel);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes unhandled touches on the notice's background.
		return true;
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {

	}

	@Override
	public void onClick(View v) {
		// The two buttons share one outcome: stop the sound, then close.
		switch (v.getId()) {
		case R.id.positiveButton:
			AudioUtils.stopMusic();
			finish();
			break;
		case R.id.negativeButton:
			AudioUtils.stopMusic();
			finish();
			break;
		default:
			break;
		}

	}
}
