/*
 * Pops up a full-screen, title-less alert for a pushed alarm message read from the intent under
 * "alarm_msg", showing its description, device id and one-based channel. It looks up the alarm's
 * device and channel in the cached shop list. With a match, the positive button opens live video;
 * otherwise it only closes the dialog. The public static dialogHandler lets a newer alarm be
 * delivered into the open dialog, replacing the message and camera and redrawing. Viewing fetches
 * a play URL from the server and hands it to VideoPlayActivity before closing, and both buttons
 * stop the alarm sound.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.PushAlarmMsg;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestPlayUrl;
import com.dratelor.xunwei.net_alarm.request.result.ResultPlayUrl;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.AudioUtils;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import org.json.JSONObject;

public class DialogActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Reassigned on every onCreate, so it targets the most recently created instance; messages
	 * must carry the alarm in their Bundle under "alarm_msg".
	 */
	public static Handler dialogHandler;
	private TextView messageT;
	private PushAlarmMsg msg;
	private Camera camera;
	private Button positiveButton;
	private Button negativeButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dialog);
		getTitleBarView().setVisibility(View.GONE);
		msg=(PushAlarmMsg) getIntent().getSerializableExtra("alarm_msg");
		// initUI must run before the camera lookup, because it creates positiveButton, whose label
		// depends on the lookup result.
		initUI();		
		camera = getCameraByMsg(msg);
		if (camera == null) {
			positiveButton.setText("确定");
		} else {
			positiveButton.setText("查看");
		}
		
		dialogHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msgs) {
				// Both fields are replaced before changeUI, which reads them to redraw the text
				// and the button label.
				msg = (PushAlarmMsg) msgs.getData().getSerializable("alarm_msg");
				camera = getCameraByMsg(msg);
				changeUI();
				super.handleMessage(msgs);
			}
			
		};
	}
	
	public Handler getHandler() {
		return dialogHandler;
	}
	private void initUI() {
		messageT=(TextView) $(R.id.message);
		// The message channel is zero-based but shown one-based, so channel 0 displays as 通道1.
		int shownChannel = msg.getChannel()+1;
		messageT.setText(msg.getDescription()+"-"+msg.getDev_id()+" - 通道"+shownChannel);
		positiveButton = (Button) $(R.id.positive_bt);
		negativeButton = (Button) $(R.id.negative_bt);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}
	
	private void changeUI() {
		int shownChannel = msg.getChannel()+1;
		messageT.setText(msg.getDescription()+"-"+msg.getDev_id()+" - 通道"+shownChannel);
		positiveButton.setText(camera == null ? "确定" : "查看");
	}
	
	/**
	 * Scans every shop's cameras in list order and returns the first camera whose device id and
	 * channel both match, or null. The channel is compared as a string, so channel 2 matches
	 * dev_chn_no "2" but not "02".
	 */
	private Camera getCameraByMsg(PushAlarmMsg msg) {
		for (Shop shop : tmpData.getInstance().getShopList()) {
			for (Camera camera : shop.getCameras()) {
				Log.i("xxx", "dev id = "+camera.getDev_id());
				if (camera.getDev_id().equals(msg.getDev_id())
						&& camera.getDev_chn_no().equals(String.valueOf(msg.getChannel()))) {
					return camera;
				}
			}
		}
		return null;
	}
	
	private void getPlayUrl(final Camera camera) {
		RequestPlayUrl req = new RequestPlayUrl();
		req.setDevId(camera.getDev_id());
		// dev_chn_no is stored as a string and parsed here; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		req.setChannelid(Integer.parseInt(camera.getDev_chn_no()));
		req.setDevType("ipc");
		req.setType("video");
		req.setStreamid(1);
		req.setVideoType("live");
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath + "/netalarm-rs/videoplay/playvideo";
		Request.getRequest(this).post(url, ResultPlayUrl.class,
				req, false,CachePolicy.ALWAYS, new SuccListener<ResultPlayUrl>() {

					@Override
					public void onSuccess(IRequest<?> arg0,ResultPlayUrl url) {
						// On success, the URL goes to VideoPlayActivity under "PlayUrl" and the
						// camera under "camera", and this dialog closes; on failure the dialog
						// stays open and shows a toast.
						Intent intent = new Intent(DialogActivity.this,VideoPlayActivity.class);
						intent.putExtra("PlayUrl", url.getUrl());
						Bundle b = new Bundle();
						b.putSerializable("camera", camera);
						intent.putExtras(b);
						startActivity(intent);
						finish();
					}

					@Override
					public void onSuccess(IRequest<?> arg0, JSONObject arg1) {
						
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> arg0, CubeError arg1) {
						ToastUtils.show(DialogActivity.this, "获取播放地址失败");					
					}
				});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes any touch the views leave unhandled, so touching the dialog's
		// background does nothing.
		return true;
	}
	
	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positive_bt:
			// Without a matched camera the positive button simply closes the dialog. The sound is
			// stopped in both branches, before the play URL request completes.
			if (camera == null) {
				finish();
			} else {
				getPlayUrl(camera);
			}
			AudioUtils.stopMusic();
			break;
		case R.id.negative_bt:
			AudioUtils.stopMusic();
			finish();
			break;
		default:
			break;
		}
		
	}
}
