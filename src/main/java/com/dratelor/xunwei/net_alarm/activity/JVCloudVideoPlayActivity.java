/*
 * Plays a cloud-stored recording full screen through the native Jni player, using the file path,
 * play URL, file name and auth JSON taken from the intent. Native callbacks arriving in onNotify
 * are reposted as messages to mHandler, so onHandler processes them through the handler's queue,
 * where the spinner and status text are updated. Playback starts only after the surface exists:
 * surfaceCreated posts message 150 after 200 ms, and that case starts a thread that calls
 * CloudStorePlay with the surface. Closing runs CloudStoreClose on its own thread and finishes
 * through message 149 when the call returns 0.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratelor.Jni;
import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JVCloudVideoPlayActivity extends BaseActivity {

	private static final String TAG = "JVCloudVideoPlayActivity";
	private ProgressBar loading = null;
	private TextView playState = null;
	private SurfaceView cloudPlaySurface;
	private SurfaceHolder cloudPlayHolder;

	/**
	 * The native player window slot used by both the play call and the pause call.
	 */
	private int windowIndex = 1;
	private String filePath = "", playUrl = "", fileName = "";
	private String authJson = "";
	private int alarmSubType = 0;
	private String ystNum = "";
	private int channelNum = 1;
	private boolean closeFlag = false;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getTitleBarView().setVisibility(View.GONE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// initSettings must run first, because the play call triggered later from the surface
		// callback reads the intent fields it fills. Jni.init also runs here in onCreate, before
		// the surface can be created.
		initSettings();
		initUi();
		Jni.init(getApplication(), 9200, Consts.LOG_PATH);

	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		// finish the play activity
		case 149:
			finish();
			break;
		// buffer state
		case 178:
			// An arg2 of -2 hides the buffering indicator and -1 shows it; other values are
			// ignored.
			switch (arg2) {
			case -2:
				loadingState(-2);
				break;
			case -1:
				loadingState(-1);
				break;
			default:
				break;
			}
			break;
		// close connection
		case 195:
			closeConnection();
			break;
		// connect state change
		case 161:
			Log.v(TAG, "CALL_CONNECT_CHANGE:arg2=" + arg2);
			// State 1 sets the connecting text only while the spinner is already visible; state 4
			// shows the failure text and then starts closing.
			switch (arg2) {
			case 1:
				loadingState(1);
				break;
			case 4:
				loadingState(4);
				closeConnection();
				break;
			default:
				break;
			}
			break;
		// normal data arrived
		case 162:
			loadingState(162);
			Log.v(TAG, "CALL_NORMAL_DATA");
			break;
		// file size info
		case 196:
			// Null or empty payloads are skipped; text that is not JSON, or that lacks an integer
			// file_len, is caught and printed.
			if (obj != null && !"".equalsIgnoreCase(obj.toString())) {
				String msg = obj.toString();
				try {
					JSONObject object = new JSONObject(msg);
					object.getInt("file_len");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// start cloud playback
		case 150:
			// CloudStorePlay runs off the handler's thread and takes its surface from
			// cloudPlayHolder, which is why 150 is posted only from surfaceCreated.
			Thread connectThread = new Thread() {
				@Override
				public void run() {
					Jni.CloudStorePlay(windowIndex, filePath, playUrl,
							fileName, cloudPlayHolder.getSurface(), false, "",
							authJson);
					Log.v(TAG, "JNI cloud play thread");
					super.run();
				}
			};
			connectThread.start();
			Log.v(TAG, "JNI cloud play thread222222");
			break;
		default:
			break;
		}
	}

	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj) {
		// Each native callback is forwarded unchanged as a message, so onHandler handles it
		// through the handler rather than on the caller's thread.
		mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2, obj));
	}

	private void initSettings() {
		Intent intent = this.getIntent();
		filePath = intent.getStringExtra("filePath");
		playUrl = intent.getStringExtra("playUrl");
		fileName = intent.getStringExtra("fileName");
		authJson = intent.getStringExtra("authJson");
		alarmSubType = intent.getIntExtra("alarmSubType", 0);
		ystNum = intent.getStringExtra("ystNum");
		channelNum = intent.getIntExtra("channelNum", 1);
	}

	private void initUi() {
		setContentView(R.layout.cloudvideo_play_layout);
		loading = (ProgressBar) findViewById(R.id.videoloading);
		playState = (TextView) findViewById(R.id.playstate);
		cloudPlaySurface = (SurfaceView) findViewById(R.id.cloudsurfaceview);
		cloudPlayHolder = cloudPlaySurface.getHolder();
		cloudPlayHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(150),
						200);
			}

			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {

			}
		});

	}

	/**
	 * closeFlag limits this to one run at a time, whichever of back, 195 or state 4 comes first. A
	 * non-zero close result clears it, so the next back tries again.
	 */
	public void closeConnection() {
		if (!closeFlag) {
			closeFlag = true;
			Thread closeThread = new Thread() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(1);
					int closeRes = Jni.CloudStoreClose();
					if (closeRes == 0) {
						Log.v(TAG, "CloudStoreClose return " + closeRes);
						// Finishing is posted as a message because this code runs on the close
						// thread, not on the handler's thread.
						mHandler.sendEmptyMessage(149);
					} else {
						Log.e(TAG, "CloudStoreClose return " + closeRes);
						closeFlag = false;
					}
					super.run();
				}
			};
			closeThread.start();
		}
	}

	/**
	 * Maps a state code to the spinner and status text: 162 and -2 hide both, -1 shows both with
	 * the buffering text, 4 hides the spinner and shows the failure text, and 195 shows the
	 * play-over toast.
	 */
	private void loadingState(int connectRes) {
		switch (connectRes) {
		case 1:
			if (loading.getVisibility() == View.VISIBLE) {
				loading.setVisibility(View.VISIBLE);
				playState.setVisibility(View.VISIBLE);
				playState.setText(R.string.connecting_buffer2);
			}
			break;
		case 4:
			loading.setVisibility(View.GONE);
			playState.setVisibility(View.VISIBLE);
			playState.setText(R.string.connect_failed);
			break;
		case 162:
			loading.setVisibility(View.GONE);
			playState.setVisibility(View.GONE);
			break;
		case 195:
			ToastUtils.show(this, R.string.play_over);
			break;
		case -1:
			loading.setVisibility(View.VISIBLE);
			playState.setVisibility(View.VISIBLE);
			playState.setText(R.string.connecting_buffer2);
			break;
		case -2:
			loading.setVisibility(View.GONE);
			playState.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the activity directly; it finishes only after the native close
		// returns 0.
		closeConnection();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The native player window is paused before the activity's own pause handling.
		Jni.pause(windowIndex);
		super.onPause();
	}

	static {
		// These libraries load when the class is initialised, so they are loaded before onCreate
		// calls Jni.init.
		System.loadLibrary("nplayer");
		System.loadLibrary("alu");
		System.loadLibrary("play");
	}

}
