/*
 * Plays a recorded file from a network video recorder full screen, with pause, resume and volume
 * control. onCreate reads PlayUrl, streamToken and the Camera from the intent, builds the view,
 * sends a get_record_info request and creates a player. isVod starts false and is never set in
 * this class, so the RtmpPlayer branch is taken, and playback begins once its surface exists.
 * Connection and data events arrive through onHandler, which resets the RTMP player or hides the
 * loading spinner. The info request, pause and resume are each a JSON command wrapped in a
 * RequestPush and posted to the server's push_to_device endpoint for the camera's device.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dratelor.Jni;
import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestCommon;
import com.dratelor.xunwei.net_alarm.request.param.RequestPush;
import com.dratelor.xunwei.net_alarm.request.param.RequestPushReq;
import com.dratelor.xunwei.net_alarm.request.result.ResultPushToDevice;
import com.dratelor.xunwei.net_alarm.request.result.ResultRecordInfo;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.MyLog;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.view.VerticalSeekBar;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放文件播放
 */
public class NVRPlayBackPlayActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = NVRPlayBackPlayActivity.class
			.getSimpleName();
	private SurfaceView mSurfaceView;
	private int windowIndex = 1;
	private String url;
	private boolean recording;
	private VodPlayer mVodPlayer;
	private RtmpPlayer mRtmpPlayer;
	private ImageButton backButton;
	private ImageView pauseBtn;
	private boolean isVod = false;
	private ImageView rewindBtn, fastBtn;
	private LinearLayout bottomLayout, rightLayout;
	private View holderView;
	/**
	 * True means the next showUI call hides the overlay controls; each call flips it.
	 */
	private boolean UIFlag = true;
	/**
	 * Whether the last command sent by the pause button was pause, status 1.
	 */
	private boolean pauseFlag = false;
	private AudioManager audiomanage;
	private VerticalSeekBar soundBar;

	private int maxVolume;

	private int currentVolume;
	/**
	 * Playback token from the intent; it becomes the inner command's session, while the outer
	 * request uses the login session from tmpData.
	 */
	private String streamToken;
	private Camera camera;
	private FrameLayout layout;
	private boolean videoSuccess;
	private ProgressBar mLoading;
	private TextView totalTimeText;
	/**
	 * Frames per second used by getTime to turn a frame count into a duration.
	 */
	private int frameRate = 25;
	/**
	 * Frame counts from the last parsed get_record_info response.
	 */
	private ResultRecordInfo info;

	static {
		// Loaded when the class is initialised, so the native libraries are in place before any
		// Jni call made here.
		System.loadLibrary("nplayer");
		System.loadLibrary("alu");
		System.loadLibrary("play");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_nvr_video_play);
		getTitleBarView().setVisibility(View.GONE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 获取传过来的rtmp_url
		url = getIntent().getStringExtra("PlayUrl");
		streamToken = getIntent().getStringExtra("streamToken");
		camera = (Camera) getIntent().getSerializableExtra("camera");
		Log.i("play", "url ====== " + url);
		// initUI already sends the record info request, so streamToken and camera must be read
		// before it.
		initUI();
		if (isVod) {
			mVodPlayer = new VodPlayer(NVRPlayBackPlayActivity.this,
					mSurfaceView, new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mVodPlayer.start();
						}
					});
		} else {
			mRtmpPlayer = new RtmpPlayer(NVRPlayBackPlayActivity.this,
					mSurfaceView, url, new RtmpPlayer.OnSurfaceCreateListener() {
						@Override
						public void onSurfaceCreated() {
							// The RTMP player starts only from its surface-created callback,
							// because rendering needs the surface to exist.
							mRtmpPlayer.start();
						}
					});
		}
		// UIFlag starts true, so this first call hides the controls; a tap on the surface shows
		// them again.
		showUI();
	}

	private void initUI() {
		layout = (FrameLayout) $(R.id.video_frame_layout);
		mLoading = (ProgressBar) $(R.id.videoloading);
		mSurfaceView = (SurfaceView) $(R.id.nvr_surfaceview);
		mSurfaceView.setOnClickListener(this);
		pauseBtn = (ImageView) $(R.id.pause_start_btn);
		fastBtn = (ImageView) $(R.id.nvr_video_fast_forward);
		rewindBtn = (ImageView) $(R.id.nvr_video_rewind);
		bottomLayout = (LinearLayout) $(R.id.bottom_layout);
		rightLayout = (LinearLayout) $(R.id.right_layout);
		soundBar = (VerticalSeekBar) $(R.id.nvr_voice_seekbar);
		totalTimeText = (TextView) $(R.id.time_all);

		pauseBtn.setOnClickListener(this);
		voiceSetting();

		getRecordInfo();
	}

	private void showUI() {
		if (!UIFlag) {
			pauseBtn.setVisibility(View.VISIBLE);
			fastBtn.setVisibility(View.VISIBLE);
			rewindBtn.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			UIFlag = true;
		} else {
			pauseBtn.setVisibility(View.INVISIBLE);
			fastBtn.setVisibility(View.INVISIBLE);
			rewindBtn.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
			rightLayout.setVisibility(View.INVISIBLE);
			UIFlag = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// Back is consumed: the player is stopped and true is returned, so super is skipped and
		// the activity does not finish from this key.
		case KeyEvent.KEYCODE_BACK:
			stop();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pause_start_btn:
			// The first tap sends status 1 and sets pauseFlag; the next sends 0 and clears it. The
			// flag flips without waiting for the server reply.
			if (!pauseFlag) {
				playRecordStatus(1);
				pauseFlag = true;
			} else {
				playRecordStatus(0);
				pauseFlag = false;
			}
			break;
		case R.id.nvr_surfaceview:
			showUI();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		MyLog.d(TAG, "onDestroy");
		// Both players are released and cleared before super.onDestroy.
		if (mVodPlayer != null) {
			mVodPlayer.destroy();
			mVodPlayer = null;
		}
		if (mRtmpPlayer != null) {
			mRtmpPlayer.destroy();
			mRtmpPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 161:// 连接状态发生改变
			MyLog.i(TAG, "连接状态发生改变");
			switch (arg2) {
			case 161:
				onConnSucc();
				break;
			case 162:
				onConnFail();
				break;
			case 163:// 正常断开
				onDisconn(true);
				break;
			case 164:// 异常断开
				onDisconn(false);
				break;
			// This state also closes the activity after resetting the player.
			case -3:
				onConnStop();
				finish();
				break;
			case 165:// 连接超时
				// A timeout is handled like an abnormal disconnect, with a toast added.
				onDisconn(false);
				ToastUtils.show(this, "连接超时");
				break;
			default:
				MyLog.i(TAG, "default arg2 = " + arg2);
			}
			break;
		case 162:// 接收到数据
			onReceiveData();
			break;
		default:
			break;
		}
	}

	/**
	 * 连接成功
	 */
	private void onConnSucc() {
		MyLog.d(TAG, "连接成功");
	}

	/**
	 * 连接失败
	 */
	private void onConnFail() {
		MyLog.d(TAG, "连接失败");
		// The spinner is hidden because no data will arrive; nothing here retries the connection.
		mLoading.setVisibility(View.INVISIBLE);
		if (mRtmpPlayer != null)
			mRtmpPlayer.reset();
	}

	/**
	 * 断开连接
	 */
	private void onDisconn(boolean isNormal) {
		if (isNormal) {
			MyLog.i(TAG, "正常断开连接成功");
		} else {
			MyLog.i(TAG, "连接异常断开");
		}
		if (mRtmpPlayer != null) {
			mRtmpPlayer.reset();
		}
	}

	private void onReceiveData() {
		MyLog.i(TAG, "收到视频数据");
		videoSuccess = true;

		// Runs on every data event, and showUI toggles the controls each time rather than forcing
		// them visible.
		mLoading.setVisibility(View.INVISIBLE);
		showUI();
	}

	/**
	 * 连接已断开
	 */
	private void onConnStop() {
		MyLog.i(TAG, "音视频播放结束");
		if (mRtmpPlayer != null)
			mRtmpPlayer.reset();
	}

	/**
	 * 开始播放
	 */
	private void start() {
		if (isVod) {
			mVodPlayer.start();
		} else {
			if (!mRtmpPlayer.isPlaying()) {
				mLoading.setVisibility(View.VISIBLE);
				mRtmpPlayer.start();
			}
		}
	}

	/**
	 * 停止播放器
	 */
	private void stop() {
		if (recording) {
			Jni.stopRecord();
		}
		if (isVod) {
			mVodPlayer.stop();
		} else {
			// Only on the RTMP path do the gray background and the spinner mark the stop.
			layout.setBackgroundResource(R.color.gray);
			mLoading.setVisibility(View.VISIBLE);
			mRtmpPlayer.stop();
		}
	}

	private void pause() {
		if (isVod) {
			mVodPlayer.pause();
		}
	}

	/**
	 * 请求回放信息
	 */
	private void getRecordInfo() {
		RequestCommon reqCom = new RequestCommon();
		reqCom.setSession(streamToken);
		JSON.toJSONString(reqCom);
		RequestPushReq pushReq = new RequestPushReq();
		pushReq.setMethod("get_record_info");
		pushReq.setParam(reqCom);
		// The command is serialised to a string and carried in the req field, so it travels as a
		// JSON string inside the outer JSON body.
		String pushJson = JSON.toJSONString(pushReq);
		// 1.推送消息
		RequestPush req = new RequestPush();
		// The outer request carries the login session from tmpData and names the target by the
		// camera's store and device ids.
		req.setSession(tmpData.getInstance().getSession());
		req.setStoreId(camera.getStore_id());
		req.setDevId(camera.getDev_id());
		req.setReq(pushJson);

		// 序列化实体
		JSON.toJSONString(req);
		String url = Consts.currentServerPath + "/netalarm-rs/push/push_to_device";
		// 调用Request请求网络
		Request.getRequest(this).post(
				url,
				// 设置参数返回值的类
				ResultPushToDevice.class,
				// 请求参数实体
				req,
				false,
				// 不缓存
				CachePolicy.NONE,
				// 正确返回值的Listener
				new SuccListener<ResultPushToDevice>() {

					@Override
					public void onSuccess(IRequest<?> request,
							ResultPushToDevice t) {
						// The device's answer is a JSON string in res, from which
						// parseRecordInfoJson reads the frame counts.
						parseRecordInfoJson(t.getRes());
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {

					}
				},

				// 错误返回Listener
				new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {

						ToastUtils.show(
								NVRPlayBackPlayActivity.this,
								"获取文件信息失败");

					}

				});
	}

	/**
	 * 解析获取回放文件返回信息
	 */
	private void parseRecordInfoJson(String json) {
		try {
			// Expects {"result":{"currframe":n,"totalframe":n}}. A missing key throws
			// JSONException, which is printed and leaves the total time text unchanged. info is
			// replaced before its fields are read, so a failed parse can leave it partly filled.
			JSONObject jsonObject = new JSONObject(json);
			JSONObject response = jsonObject.getJSONObject("result");
			info = new ResultRecordInfo();
			info.setCurrframe(response.getInt("currframe"));
			info.setTotalframe(response.getInt("totalframe"));

			totalTimeText.setText(getTime(info.getTotalframe()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放或暂停
	 */
	private void playRecordStatus(int status) {
		// Built the same way as in getRecordInfo, with method play_record and the status beside
		// the session.
		RequestCommon reqCom = new RequestCommon();
		reqCom.setSession(streamToken);
		JSON.toJSONString(reqCom);
		RequestPushReq pushReq = new RequestPushReq();
		pushReq.setMethod("play_record");
		// JSON.toJSON turns the bean into a fastjson JSONObject, to which status is added as an
		// extra key.
		pushReq.setParam(((com.alibaba.fastjson.JSONObject) JSON.toJSON(reqCom)).fluentPut("status", status));
		String pushJson = JSON.toJSONString(pushReq);
		// 1.推送消息
		RequestPush req = new RequestPush();
		req.setSession(tmpData.getInstance().getSession());
		req.setStoreId(camera.getStore_id());
		req.setDevId(camera.getDev_id());
		req.setReq(pushJson);

		// 序列化实体
		JSON.toJSONString(req);
		String url = Consts.currentServerPath + "/netalarm-rs/push/push_to_device";
		// 调用Request请求网络
		Request.getRequest(this).post(
				url,
				// 设置参数返回值的类
				ResultPushToDevice.class,
				// 请求参数实体
				req,
				false,
				// 不缓存
				CachePolicy.NONE,
				// 正确返回值的Listener
				new SuccListener<ResultPushToDevice>() {

					@Override
					public void onSuccess(IRequest<?> request,
							ResultPushToDevice t) {

					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {

					}
				},

				// 错误返回Listener
				new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {

						ToastUtils.show(
								NVRPlayBackPlayActivity.this,
								"获取回放列表失败");

					}

				});
	}

	/**
	 * 获取时间(frame转换为时间)
	 */
	private String getTime(int frame) {
		// Integer division drops partial seconds: 90000 frames at 25 per second give 3600 seconds,
		// shown as "01:00:00". Durations of 24 hours or more wrap, since HH is the hour of the
		// day.
		int seconds = frame / frameRate;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// format the duration without the local time zone offset
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date(seconds * 1000L));
	}

	private void voiceSetting() {
		audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The seek bar spans the music stream's volume steps, 0 to maxVolume.
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundBar.setMax(maxVolume);
		currentVolume = audiomanage
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundBar.setProgress(currentVolume);

		soundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean fromUser) {
				// Flags 0 changes the volume without showing the system volume panel. The bar is
				// then set to the volume read back, so it shows the level the system applied.
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
				currentVolume = audiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				soundBar.setProgress(currentVolume);
			}
		});
	}

}
