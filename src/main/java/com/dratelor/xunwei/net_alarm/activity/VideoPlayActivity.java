/*
 * Full-screen live viewer for one camera channel. It asks the server for a stream URL and plays it
 * through an RTMP player that draws on a touch surface, and it lets the user record, take
 * screenshots, steer the camera, adjust volume, talk back to the device and swipe to neighbouring
 * cameras. Native events arrive through onHandler, which sets the flags videoSuccess,
 * playingSwitching, isChangeStream, voiceBuildChannel and voicing; most controls check these flags
 * before acting. Switching cameras or stream quality stops the current player first and waits for
 * the RTMP disconnect event before requesting a new URL, so play() and onHandler must work
 * together. Talkback takes three server round trips before native voice starts, and play() and
 * stop() tear it down in a fixed order.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dratelor.Jni;
import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.Result;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.listener.Callback;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestDeviceAudioIn;
import com.dratelor.xunwei.net_alarm.request.param.RequestPTZFi;
import com.dratelor.xunwei.net_alarm.request.param.RequestPTZMove;
import com.dratelor.xunwei.net_alarm.request.param.RequestPlayUrl;
import com.dratelor.xunwei.net_alarm.request.param.RequestPush;
import com.dratelor.xunwei.net_alarm.request.param.RequestPushReq;
import com.dratelor.xunwei.net_alarm.request.param.RequestVoiceClient;
import com.dratelor.xunwei.net_alarm.request.result.ResultAudioIn;
import com.dratelor.xunwei.net_alarm.request.result.ResultPlayUrl;
import com.dratelor.xunwei.net_alarm.request.result.ResultPushToDevice;
import com.dratelor.xunwei.net_alarm.request.result.ResultVoiceClient;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.AppCacheManager;
import com.dratelor.xunwei.net_alarm.util.MyAudio;
import com.dratelor.xunwei.net_alarm.util.MyLog;
import com.dratelor.xunwei.net_alarm.util.ProgressDialogUtil;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.util.VideoPlayUtil;
import com.dratelor.xunwei.net_alarm.view.TouchSurfaceView;
import com.dratelor.xunwei.net_alarm.view.VerticalSeekBar;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;
import in.srain.cube.util.LocalDisplay;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four listener interfaces, so buttons, PTZ arrows, the volume seek bar and surface
 * gestures all report back to this one activity and share its fields.
 */
public class VideoPlayActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, VerticalSeekBar.OnSeekBarChangeListener,
		TouchSurfaceView.OnVideoTouchListener {
	private static final String TAG = VideoPlayActivity.class.getSimpleName();

	/**
	 * Static, so every instance of this activity shares it; it is reassigned from
	 * MyAudio.getIntance on each resume.
	 */
	public static MyAudio playAudio;// 语音对讲
	/**
	 * Result of the build_vc request; parseAudioInJson reads the voice server address, port and
	 * device id from it, so it must be set before the audio-in parameters arrive.
	 */
	private ResultVoiceClient VoiceClient;
	/**
	 * Filled by parseAudioInJson; doRecordVoice reads its bit width, so recording can start only
	 * after the device's parameters were parsed once.
	 */
	private ResultAudioIn AudioIn;
	/**
	 * Set only when native event 208 reports step 2 with error code 0; play() and stop() clear it
	 * before they tear the channel down.
	 */
	private boolean voiceBuildChannel;
	/**
	 * True between a successful voice-send-start event and the matching send-end event; it decides
	 * whether teardown must send the end command first.
	 */
	private boolean voicing;

	/**
	 * Current visibility of the four PTZ arrows; YunnanUI() flips it.
	 */
	private boolean yunnanUI = false;// 是否显示云台控制图标
	private AudioManager mAudioManager;// 音量管理者
	private int mMaxVolume;
	/**
	 * Re-read on every resume, so onDestroy restores the level seen at the last resume, not at the
	 * first.
	 */
	private int mInitVolume;// 打开视频前的音量值
	private PopupWindow mVolumePopup;// 音量调节弹出框

	/** 图像拉伸的窗口索引 */
	private int windowIndex = 1;

	private Camera camera;
	private ArrayList<Shop> shopList = new ArrayList<Shop>();// 某区下的所有商店
	private ArrayList<Camera> shopCameras = new ArrayList<Camera>();// 该设备所在店铺的所有设备
	/**
	 * Searched first when swiping; shopCameras is the fallback.
	 */
	private ArrayList<Camera> cameraList;// 该设备所在店铺的属于该用户的所有设备

	/**
	 * Initial stream URL from the intent extra PlayUrl, given to the RTMP player when it is built;
	 * later URLs come from getPlayUrl.
	 */
	private String url;
	/**
	 * Chooses between the VOD and RTMP paths in onResume, stop() and capture().
	 */
	private boolean isVod = false;// 是否点播

	private FrameLayout layout;
	private TouchSurfaceView mSurfaceView;
	private ProgressBar mLoading;
	private TextView title;
	private ImageButton backButton;
	private ImageButton upButton;
	private ImageButton downButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageView voiceButton;
	private ImageView recordButton;
	private ImageView captureButton;
	private ImageView settingButton;
	private ImageView soundButton;

	/**
	 * Shown while talkback steps run; every talkback success and failure handler closes it.
	 */
	public ProgressDialogUtil mDialog = new ProgressDialogUtil(
			VideoPlayActivity.this);

	private Spinner streamSpinner;
	private TextView midTxt;
	private View holderView;

	/**
	 * Tracks whether native recording runs; record() flips it only when the Jni call reports
	 * success, and play() and stop() force it off.
	 */
	private boolean recording;
	/**
	 * Set when the first video data arrives and cleared when play() stops the player; it gates
	 * viewport changes, the volume popup and every PTZ command.
	 */
	private boolean videoSuccess;

	/**
	 * At most one of the two players is built, chosen by isVod when it is first needed in
	 * onResume.
	 */
	private VodPlayer mVodPlayer;
	private RtmpPlayer mRtmpPlayer;

	/**
	 * When the RTMP channel drops, these two flags decide between fetching a new URL and closing
	 * the screen; onReceiveData clears both.
	 */
	private boolean isChangeStream = false;// 是否切换清晰度
	private boolean playingSwitching = false;// 正在切换视频

	static {
		// Loads the native libraries when the class is initialised, before any Jni call; a missing
		// library makes class loading fail with UnsatisfiedLinkError.
		System.loadLibrary("nplayer");
		System.loadLibrary("alu");
		System.loadLibrary("play");
	}

	/**
	 * Only prepares the window here (no title, full screen, layout, keep-screen-on); views,
	 * listeners and players are set up in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_play);
		getTitleBarView().setVisibility(View.GONE);
		// 应用运行时，保持屏幕高亮，不锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Looks up every view, attaches listeners and fills the stream spinner; it runs on each
	 * resume, so the same views simply get their listeners again.
	 */
	private void initUI() {
		layout = (FrameLayout) $(R.id.video_frame_layout);
		mLoading = (ProgressBar) $(R.id.videoloading);
		mSurfaceView = (TouchSurfaceView) $(R.id.surfaceview);

		title = (TextView) $(R.id.video_play_title);
		// camera is null if the intent lacks it; getVideoTitle then yields an empty title.
		title.setText(getVideoTitle(camera));

		backButton = (ImageButton) $(R.id.video_play_back);
		voiceButton = (ImageView) $(R.id.video_voice_button);
		recordButton = (ImageView) $(R.id.video_record_button);
		captureButton = (ImageView) $(R.id.video_photo_button);
		settingButton = (ImageView) $(R.id.video_setting_button);
		soundButton = (ImageView) $(R.id.video_sound_button);

		// 云台上下左右
		upButton = (ImageButton) $(R.id.video_yunnan_up);
		downButton = (ImageButton) $(R.id.video_yunnan_down);
		leftButton = (ImageButton) $(R.id.video_yunnan_left);
		rightButton = (ImageButton) $(R.id.video_yunnan_right);

		// Surface gestures feed onVideoSizeChange, onPlayPrevVideo and onPlayNextVideo.
		mSurfaceView.setOnVideoTouchListener(this);
		// The arrows use touch rather than click, so a press can start continuous movement and the
		// release can stop it.
		upButton.setOnTouchListener(this);
		downButton.setOnTouchListener(this);
		leftButton.setOnTouchListener(this);
		rightButton.setOnTouchListener(this);
		backButton.setOnClickListener(this);
		// Talk button: holding it for a second opens or resumes talkback, and releasing it ends
		// sending.
		voiceButton.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里手动建立语音通道，在点击停止的地方就销毁掉。
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Cleared on press so that the polling thread in touchDownAction keeps waiting
					// until either a second passes or the finger lifts.
					isActionUp = false;
					long downtime = System.currentTimeMillis();

					touchDownAction(downtime);
					break;

				case MotionEvent.ACTION_UP:
					isActionUp = true;

					// isVoiceStart is true only if the hold lasted long enough for touchDownAction
					// to start a step; a short tap just shows the long-press hint.
					if (isVoiceStart) {
						mDialog.start();
						playAudio.stopRec();
						// The reply arrives as event 208 step 4, whose handler closes the dialog
						// started above.
						Jni.voiceSendEndCMD();
					} else {
						ToastUtils.show(VideoPlayActivity.this, "请长按建立通道对讲.");
					}

					isVoiceStart = false;
					break;

				default:
					break;
				}

				// Consumes every touch, so the view never also treats it as a click.
				return true;
			}
		});
		recordButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		midTxt = (TextView) $(R.id.play_middle_txt);
		holderView = (View) $(R.id.back_click_gray_view);

		streamSpinner = (Spinner) $(R.id.streamSpinner);
		String[] mItems = getResources().getStringArray(R.array.streams);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_layout, mItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		streamSpinner.setAdapter(adapter);
		// Index 1 of the streams array is the default quality; the selected index is sent as
		// streamid in getPlayUrl.
		streamSpinner.setSelection(1);

		streamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Marks the replay as a quality change, so the RTMP disconnect it triggers fetches
				// a new URL instead of closing the activity.
				isChangeStream = true;
				play(camera);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Set by the talk button's touch listener and read by the polling thread in touchDownAction.
	 */
	private boolean isActionUp = false;

	/**
	 * Starts a background thread that checks the clock in a loop until the press ends or 1000 ms
	 * pass; only in the second case does it post one talkback step to the UI thread and exit.
	 * Example: press at t=0 and release at t=700 ms, and the loop ends with nothing posted; hold
	 * past t=1000 ms and the step runs once.
	 */
	private void touchDownAction(final long downtime) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (!isActionUp) {
					long currentTime = System.currentTimeMillis();

					if ((currentTime - downtime) >= 1000) {// 长按超过1s才启动语音
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// With no channel built, run the full setup chain starting at
								// dobuildVC; with a channel open but not sending, only restart
								// recording and send the start command.
								if (!voiceBuildChannel) {
									ToastUtils
											.show(VideoPlayActivity.this,
													"按住说话，正在建立语音通道，请稍等...");
									try {
										mDialog.start();
										dobuildVC();
										// Set right after the request is issued, not when it
										// succeeds, so a release before the server answers still
										// sends the end command.
										isVoiceStart = true;
									} catch (Exception e) {
										ToastUtils.show(
												VideoPlayActivity.this, "请求未响应！");
										// Any exception while starting a step closes the activity.
										finish();
									}
								} else if (!voicing) {
									ToastUtils
											.show(VideoPlayActivity.this,
													"按住说话，正在建立语音通道，请稍等...");
									try {
										mDialog.start();
										doRecordVoice();
										Jni.voiceSendStartCMD();
										isVoiceStart = true;
									} catch (Exception e) {
										ToastUtils.show(
												VideoPlayActivity.this,
												"请求未响应！");
										finish();
									}
								}
							}

						});
						break;
					}
				}
			}
		}).start();

	}

	/**
	 * True once the current hold started a talkback step; the release handler checks it and then
	 * resets it.
	 */
	private boolean isVoiceStart = false;

	/**
	 * Builds the device name, plus "-" and the channel name for nvr or dvr devices; e.g. name
	 * Lobby and channel Ch2 on an nvr give Lobby-Ch2. Other types show only the name; a null
	 * camera gives an empty string.
	 */
	private String getVideoTitle(Camera camera) {
		String txt;

		if (null == camera) {
			txt = "";
		} else {
			txt = camera.getDev_name();

			if ("nvr".equals(camera.getDev_type())
					|| "dvr".equals(camera.getDev_type())) {
				txt += ("-" + camera.getDev_chn_name());
			}
		}

		return txt;
	}

	@Override
	public void onVideoSizeChange(int visibleX, int visibleY, int visibleW,
			int visibleH) {
		// Before the first frame there is nothing to crop, so the viewport changes only after
		// video data has arrived.
		if (videoSuccess) {
			Jni.setViewPort(windowIndex, visibleX, visibleY, visibleW, visibleH);
		}
	}

	@Override
	public void onPlayPrevVideo() {
		// Tries the user's own cameras first; only when that gives nothing (no list, camera not
		// found, or already first) does it fall back to all cameras of the shops.
		Camera c = getPrevCamera(camera, cameraList);
		if (c == null) {
			Camera shopCamera = getPrevCamera(camera, shopCameras);
			if (null != shopCamera) {
				play(shopCamera);
			}
		} else {
			play(c);
		}
	}

	@Override
	public void onPlayNextVideo() {
		// Same fallback order as onPlayPrevVideo, moving forward in the lists.
		Camera c = getNextCamera(camera, cameraList);
		if (c == null) {
			Camera shopCamera = getNextCamera(camera, shopCameras);
			if (null != shopCamera) {
				play(shopCamera);
			}
		} else {
			play(c);
		}
	}

	/**
	 * Concatenates every shop's cameras in shop order; a null or empty shop list gives null rather
	 * than an empty list, which the prev/next helpers treat as having no neighbour.
	 */
	private ArrayList<Camera> getAllShopCameras(ArrayList<Shop> shopList) {
		ArrayList<Camera> cameras;
		if (shopList != null && shopList.size() > 0) {
			cameras = new ArrayList<Camera>();
			for (Shop shop : shopList) {
				cameras.addAll(shop.getCameras());
			}
		} else {
			cameras = null;
		}
		return cameras;
	}

	/**
	 * Tears down recording and talkback, shows the loader and stores the new camera, then either
	 * stops the running player or, if nothing is playing yet, requests a URL at once. In the first
	 * case the URL request comes later, from the RTMP disconnect event, because playingSwitching
	 * is true.
	 */
	private void play(Camera camera) {
		if (videoSuccess) {
			// Resets the native viewport to the whole display, passing screen height as width and
			// screen width as height.
			Jni.setViewPort(windowIndex, 0, 0, LocalDisplay.SCREEN_HEIGHT_PIXELS, LocalDisplay.SCREEN_WIDTH_PIXELS);
		}
		if (recording) {
			Jni.stopRecord();
			recording = false;
			recordButton
					.setImageResource(R.drawable.video_play_unrecording);
		}
		// Same teardown order as stop(): end sending if active, stop local capture, then stop
		// native voice.
		if (voiceBuildChannel) {
			voiceBuildChannel = false;
			if (voicing) {
				voicing = false;
				Jni.voiceSendEndCMD();
			}
			playAudio.stopRec();
			Jni.voiceStop();
			voiceButton
					.setImageResource(R.drawable.video_play_voice_default);
		}

		// Setting the flag to true first means the toggle that follows always hides the PTZ arrows
		// for the new camera.
		yunnanUI = true;
		YunnanUI();

		this.camera = camera;
		title.setText(getVideoTitle(camera));

		mLoading.setVisibility(View.VISIBLE);
		// Keeps the disconnect event from closing the activity while the old stream is being
		// replaced.
		playingSwitching = true;
		if (videoSuccess) {
			videoSuccess = false;
			mRtmpPlayer.stop();
		} else {
			int pos = streamSpinner.getSelectedItemPosition();
			getPlayUrl(pos);
		}
	}

	/**
	 * Posts the camera's device id, channel, type and the chosen stream index to the playvideo
	 * endpoint; on success the returned URL goes to the existing RTMP player, which restarts. If
	 * no RTMP player exists the URL is dropped.
	 */
	private void getPlayUrl(int streamid) {
		RequestPlayUrl req = new RequestPlayUrl();
		req.setDevId(camera.getDev_id());
		// A non-numeric channel number throws NumberFormatException here, before any request is
		// sent.
		req.setChannelid(Integer.parseInt(camera.getDev_chn_no()));
		req.setDevType(camera.getDev_type());
		req.setType("video");
		req.setStreamid(streamid);
		req.setVideoType("live");
		req.setSession(tmpData.getInstance().getSession());

		String url = Consts.currentServerPath
				+ "/netalarm-rs/videoplay/playvideo";

		Request.getRequest(this).post(url, ResultPlayUrl.class, req, false,
				CachePolicy.ALWAYS, new SuccListener<ResultPlayUrl>() {

					@Override
					public void onSuccess(IRequest<?> request, ResultPlayUrl t) {
						if (null != mRtmpPlayer) {
							Log.i("stream url", "stream utl:" + t.getUrl());
							mRtmpPlayer.setUrl(t.getUrl());
							mRtmpPlayer.start();
						}

					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {
					}

				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						ToastUtils.show(
								VideoPlayActivity.this,
								error.errmsg + " /数据请求异常，请检查网络连接.");
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back stops talkback, recording and playback before finishing, just like the on-screen
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stop();
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.video_play_back:
			stop();
			finish();
			break;
		case R.id.video_record_button:
			record();
			break;
		case R.id.video_photo_button:
			capture();
			break;
		case R.id.video_sound_button:
			toggleSound();
			break;
		case R.id.video_setting_button:
			// The setting button only toggles the PTZ arrows.
			YunnanUI();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the volume popup above the sound button, or closes it if it is already showing;
	 * nothing happens before video has arrived.
	 */
	private void toggleSound() {
		if (videoSuccess) {
			if (mVolumePopup != null && mVolumePopup.isShowing()) {
				mVolumePopup.dismiss();
			} else {
				showVolumeAdjustWindow(soundButton);
			}
		}
	}

	/**
	 * First talkback step: asks the voice gateway to build a voice client for this device and
	 * session. Success stores the result and moves on to voiceStart; failure closes the progress
	 * dialog.
	 */
	public void dobuildVC() {
		RequestVoiceClient req = new RequestVoiceClient();

		req.setDev_id(camera.getDev_id());
		req.setClient_id(tmpData.getInstance().getSession());

		String url = Consts.currentServerPath
				+ "/netalarm-rs/voice_gw/build_vc";

		Request.getRequest(this).post(url, ResultVoiceClient.class, req, false,
				CachePolicy.NONE, new SuccListener<ResultVoiceClient>() {

					@Override
					public void onSuccess(IRequest<?> request,
							ResultVoiceClient t) {
						Log.i("test success", t.toString());
						VoiceClient = t;

						voiceStart();
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {
					}

				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						Log.e("test error", error.toString());
						mDialog.stop();
						ToastUtils.show(getApplicationContext(), error.errmsg
								+ "/获取服务器信息失败");
					}
				});
	}

	/**
	 * Second step: sends an ai_get_param request for the camera's channel through push_to_device,
	 * serialised as a JSON string inside the push request, and passes the device's reply text to
	 * parseAudioInJson.
	 */
	private void voiceStart() {
		RequestDeviceAudioIn reqAIn = new RequestDeviceAudioIn();
		reqAIn.setChannelid(Integer.parseInt(camera.getDev_chn_no()));

		RequestPushReq pushReq = new RequestPushReq();
		pushReq.setMethod("ai_get_param");
		pushReq.setParam(reqAIn);

		String pushJson = JSON.toJSONString(pushReq);

		RequestPush req = new RequestPush();

		req.setSession(tmpData.getInstance().getSession());
		req.setStoreId(camera.getStore_id());
		req.setDevId(camera.getDev_id());
		req.setReq(pushJson);

		String url = Consts.currentServerPath
				+ "/netalarm-rs/push/push_to_device";

		Request.getRequest(this).post(url, ResultPushToDevice.class, req, false,
				CachePolicy.NONE, new SuccListener<ResultPushToDevice>() {

					@Override
					public void onSuccess(IRequest<?> request,
							ResultPushToDevice t) {
						parseAudioInJson(t.getRes());
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {
					}

				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						mDialog.stop();
						ToastUtils.show(getApplicationContext(), error.errmsg
								+ "/获取设备参数信息失败");
					}
				});
	}

	/**
	 * Expects a JSON object whose "result" holds bitWidth, sampleRate and encType. A missing key
	 * or bad JSON throws JSONException: the voice channel is then not started, and the dialog
	 * closes with a failure message.
	 */
	private void parseAudioInJson(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);

			JSONObject response = jsonObj.getJSONObject("result");

			AudioIn = new ResultAudioIn();
			int bitWidth = response.getInt("bitWidth");
			int sampleRate = response.getInt("sampleRate");
			String encType = response.getString("encType");

			AudioIn.setBitWidth(bitWidth);
			AudioIn.setEncType(encType);
			AudioIn.setSampleRate(sampleRate);

			// Third step: opens the native voice connection to the server given by build_vc, then
			// starts capture; the channel counts as built only when event 208 step 2 reports
			// success.
			Log.i("xx", "VoiceClient = " + VoiceClient.getDev_id());
			Jni.voiceStart(VoiceClient.getVoiceserver_ip(),
					VoiceClient.getVoiceserver_port(), "123",
					VoiceClient.getDev_id());
			doRecordVoice();
		} catch (JSONException e) {
			e.printStackTrace();
			mDialog.stop();
			ToastUtils.show(getApplicationContext(), "获取设备参数信息失败");
		}
	}

	/**
	 * Starts microphone capture with the device's bit width; AudioIn must already be set, so this
	 * follows parseAudioInJson or a channel built earlier.
	 */
	private void doRecordVoice() {
		playAudio
				.startRec(0, 2, AudioIn.getBitWidth(), 640, true);

	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	/**
	 * All setup, including reading the intent and building the UI, happens on every resume, not
	 * once in onCreate; the player is created at the first resume only.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Extras are re-read on every resume and overwrite any camera chosen by swiping since the
		// last resume.
		url = getIntent().getStringExtra("PlayUrl");
		camera = (Camera) getIntent().getSerializableExtra("camera");

		Log.i("play", "url ====== " + url);

		cameraList = (ArrayList<Camera>) getIntent().getSerializableExtra(
				"cameraList");
		shopList = (ArrayList<Shop>) getIntent().getSerializableExtra(
				"shoplist");

		// shopCameras may end up null; the prev/next helpers accept that.
		shopCameras = getAllShopCameras(shopList);

		if (cameraList == null || cameraList.size() <= 0) {
			Log.i("play", "同一个店铺没有别的设备");
		}

		initUI();

		// a later resume keeps the player made at the first one
		if (isVod && null == mVodPlayer) {
			mVodPlayer = new VodPlayer(this, mSurfaceView,
					new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							mVodPlayer.start();
						}
					});
		} else if (!isVod && null == mRtmpPlayer) {
			// The RTMP player starts itself once its surface exists, using the URL from the
			// intent.
			mRtmpPlayer = new RtmpPlayer(this, mSurfaceView, url,
					new RtmpPlayer.OnSurfaceCreateListener() {

						@Override
						public void onSurfaceCreated() {
							mRtmpPlayer.start();
						}
					});
		}

		playAudio = MyAudio.getIntance(38, this, 8000);

		mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
		// Maximum and current music-stream volume feed the percentage maths in the volume popup.
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mInitVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onDestroy() {
		MyLog.d(TAG, "onDestroy");

		if (null != mVodPlayer) {
			mVodPlayer.destroy();
			mVodPlayer = null;
		}

		if (null != mRtmpPlayer) {
			mRtmpPlayer.destroy();
			mRtmpPlayer = null;
		}

		if (null != mAudioManager) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					mInitVolume, 0);
		}

		super.onDestroy();
	}

	/**
	 * Points at the raw resource aa in this package; only the VOD screenshot path uses it.
	 */
	private Uri getDataSource() {
		return Uri.parse("android.resource://" + getPackageName() + "/raw/aa");
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 161:
			MyLog.i(TAG, "连接状态发生改变");
			switch (arg2) {
			case 161:
				onConnSucc();
				break;
			case 162:
				onConnFail();
				break;
			case 163:
				onDisconn(true);
				break;
			case 164:
				onDisconn(false);
				break;
			case 165:
				onDisconn(false);
				ToastUtils.show(VideoPlayActivity.this, "连接超时");
				break;
			case -3:// rtmp通道断开
				onConnStop();
				// A drop caused by a camera or quality switch requests a fresh URL for the
				// selected quality; a drop at any other time closes the activity.
				if (isChangeStream || playingSwitching) {
					midTxt.setVisibility(View.GONE);
					int pos = streamSpinner.getSelectedItemPosition();
					getPlayUrl(pos);
				} else {
					finish();
				}

				break;
			default:
				MyLog.i(TAG, "default arg2 = " + arg2);
				break;
			}
			break;
		case 162:// 收到数据
			onReceiveData();
			break;
		case 208:
			int errorCode = -1;
			try {
				// If obj is not JSON with an integer error_code, errorCode stays -1, so every step
				// that checks for 0 is treated as failed.
				errorCode = new JSONObject(obj.toString()).getInt("error_code");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			switch (arg2) {
			case 1:// voiceCallStart
				if (errorCode != 0) {
					doVoiceFailed(arg2, errorCode);
				}
				break;
			case 2:
				// This is the only place that marks the voice channel as built. The flag is
				// cleared again in play() and stop().
				if (errorCode == 0) {
					voiceBuildChannel = true;
				} else {
					doVoiceFailed(arg2, errorCode);
				}
				break;
			case 3:// voiceSendStart
				if (errorCode == 0) {
					// 开始发送语音数据
					doVoiceStartSuccess();
				} else {
					doVoiceFailed(arg2, errorCode);
				}
				break;
			case 4:// voiceSendEnd
				// 结束发送语音数据,不管结果,都不影响正常关闭通道
				doVoiceEndSuccess();
				break;
			// Step 6 only shows the error code and changes no state.
			case 6:
				ToastUtils.show(VideoPlayActivity.this, "出现错误，错误码:"
						+ errorCode);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void onConnSucc() {
		MyLog.d(TAG, "连接成功");
	}

	/**
	 * Hides the loader and, unless a quality change is in progress, runs the full stop; the RTMP
	 * player is reset in both cases.
	 */
	private void onConnFail() {
		MyLog.d(TAG, "连接失败");
		mLoading.setVisibility(View.INVISIBLE);
		if (!isChangeStream) {
			stop();
		}
		if (null != mRtmpPlayer) {
			mRtmpPlayer.reset();
		}
	}

	/**
	 * A normal disconnect only resets the player; an abnormal one or a timeout also runs stop(),
	 * which shows the grey overlay.
	 */
	private void onDisconn(boolean isNormal) {
		if (isNormal) {
			MyLog.i(TAG, "正常断开连接成功");
		} else {
			MyLog.i(TAG, "连接异常断开");
			stop();
		}
		if (null != mRtmpPlayer) {
			mRtmpPlayer.reset();
		}
	}

	/**
	 * First-data marker: it enables viewport, volume and PTZ controls and hides the loader and
	 * middle text.
	 */
	private void onReceiveData() {
		MyLog.i(TAG, "收到视频数据");

		videoSuccess = true;
		// the switch is over: a later RTMP disconnect closes the screen
		isChangeStream = false;
		playingSwitching = false;
		mLoading.setVisibility(View.INVISIBLE);
		midTxt.setVisibility(View.GONE);
	}

	/** rtmp通道断开 */
	private void onConnStop() {
		MyLog.i(TAG, "音视频播放结束");
		if (null != mRtmpPlayer) {
			mRtmpPlayer.reset();
		}
	}

	/** 停止播放 */
	private void stop() {
		// Order matters: voice comes first (end sending if active, stop capture, stop native
		// voice), then video recording, then the player. The live path also greys the frame and
		// shows the loader and middle text, which stay until onReceiveData hides them.
		if (voiceBuildChannel) {// 断开语音通道
			voiceBuildChannel = false;
			if (voicing) {
				Jni.voiceSendEndCMD();
			}
			playAudio.stopRec();
			Jni.voiceStop();
		}

		if (recording) {// 先停止录像
			Jni.stopRecord();
			recording = false;
			recordButton.setImageResource(R.drawable.video_play_unrecording);
		}
		// 点播直接停止即可
		if (isVod) {
			mVodPlayer.stop();
		} else {
			layout.setBackgroundResource(R.color.gray);
			mLoading.setVisibility(View.VISIBLE);
			midTxt.setVisibility(View.VISIBLE);
			holderView.setVisibility(View.VISIBLE);
			// Alpha 50 out of 255 leaves the grey overlay mostly see-through.
			holderView.getBackground().setAlpha(50);// 设置view的透明度

			if (null != mRtmpPlayer) {
				mRtmpPlayer.stop();
			}
		}
	}

	/**
	 * Uses one folder per day under the record directory, named yyyy-MM-dd from the current date
	 * and created on demand.
	 */
	private String getVideoDir() {
		Date dt = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINESE);
		File file = new File(AppCacheManager.video_record_dir,
				formatter.format(dt));
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Toggles native recording of window windowIndex into the day folder as current-millis.mp4;
	 * the flag and icon change only if the native call reports success, so a failed start leaves
	 * the button as it was.
	 */
	private void record() {
		if (!recording) {
			File file = new File(getVideoDir(), System.currentTimeMillis()
					+ ".mp4");
			boolean ret = Jni.startRecord(windowIndex,
					file.getAbsolutePath(), true, true);
			if (ret) {
				ToastUtils.show(VideoPlayActivity.this, "开始录制");
				Log.i(TAG, "开始录制 path = " + file.getAbsolutePath());
				recording = true;
				recordButton
						.setImageResource(R.drawable.video_play_recording);
			}
		} else {
			boolean ret = Jni.stopRecord();
			if (ret) {
				Log.i(TAG, "结束录制");
				ToastUtils.show(VideoPlayActivity.this, "录制结束");

				recording = false;
				recordButton
						.setImageResource(R.drawable.video_play_unrecording);
			}
		}
	}

	/**
	 * VOD grabs a frame through VideoPlayUtil and reports in a callback; live asks native code to
	 * write current-millis.jpg into image_capture_dir and reports right away.
	 */
	private void capture() {
		if (isVod) {
			VideoPlayUtil.saveScreenShot(this, mVodPlayer.getMediaPlayer(),
					getDataSource(),
					new Callback<Result<File>>() {

						@Override
						public void onCallback(Result<File> result) {
							File file = result.getResult();
							boolean ret = result.isSucc();
							showCaptureResult(ret, file);

						}
					});
		} else {
			File file = new File(AppCacheManager.image_capture_dir,
					System.currentTimeMillis() + ".jpg");

			boolean ret = Jni.screenshot(windowIndex,
					file.getAbsolutePath(), 100);
			showCaptureResult(ret, file);
		}

	}

	private void showCaptureResult(boolean ret, File file) {
		if (ret) {
			ToastUtils.show(VideoPlayActivity.this, "截图成功，保存路径:" + file);
		} else {
			ToastUtils.show(VideoPlayActivity.this, "截图失败");
		}
	}

	/** 语音对讲请求失败 */
	private void doVoiceFailed(int type, int error) {
		// Both branches close the dialog and stop microphone capture; only step 3 with code 14021
		// gets its own message.
		if (type == 3 && error == 14021) {// 语音请求错误码14021
			mDialog.stop();
			ToastUtils.show(VideoPlayActivity.this, "设备对讲已经被其他客户端使用");
			playAudio.stopRec();// 结束录音
		} else {
			mDialog.stop();
			ToastUtils.show(VideoPlayActivity.this, "语音连接失败, 错误码:" + error);
			playAudio.stopRec();
		}
	}

	private void doVoiceStartSuccess() {
		// Marks sending as active, so a later teardown sends the end command first.
		voicing = true;
		mDialog.stop();
		ToastUtils.show(VideoPlayActivity.this, "语音连接成功，请开始对讲");
		voiceButton.setImageResource(R.drawable.video_play_voice_clicked);
	}

	private void doVoiceEndSuccess() {
		// Clears voicing but leaves voiceBuildChannel set, so the next long press only restarts
		// sending.
		voicing = false;
		mDialog.stop();
		ToastUtils.show(VideoPlayActivity.this, "语音通道关闭成功");
		voiceButton.setImageResource(R.drawable.video_play_voice_default);
	}

	/** 是否显示云台 */
	private void YunnanUI() {
		// Toggles the four arrows between visible and invisible; invisible arrows keep their space
		// in the layout.
		if (!yunnanUI) {
			yunnanUI = true;

			upButton.setVisibility(View.VISIBLE);
			downButton.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			yunnanUI = false;

			upButton.setVisibility(View.INVISIBLE);
			downButton.setVisibility(View.INVISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Direction codes go from the arrow touch handler through YunnanTask to doYunnanStart; FIFar
	 * selects the focus direction in doFiStart.
	 */
	private static final int YunnanUp = 1;
	private static final int YunnanDown = 2;
	private static final int YunnanLeft = 3;
	private static final int YunnanRight = 4;
	private static final int FIFar = 5;

	/**
	 * Builds a ptz_move_start push for the current channel: up/down set tiltUp to +25/-25,
	 * left/right set panLeft to +25/-25, and the other axis and zoom are 0. Nothing is sent before
	 * video has arrived, and replies and errors are ignored.
	 */
	private void doYunnanStart(int flag) {
		if (videoSuccess) {
			RequestPTZMove reqPTZ = new RequestPTZMove();
			reqPTZ.setChannelid(Integer.parseInt(camera.getDev_chn_no()));
			switch (flag) {
			case YunnanUp:
				reqPTZ.setTiltUp(25);
				reqPTZ.setPanLeft(0);
				break;
			case YunnanDown:
				reqPTZ.setTiltUp(-25);
				reqPTZ.setPanLeft(0);
				break;
			case YunnanLeft:
				reqPTZ.setPanLeft(25);
				reqPTZ.setTiltUp(0);
				break;
			case YunnanRight:
				reqPTZ.setPanLeft(-25);
				reqPTZ.setTiltUp(0);
				break;

			default:
				break;
			}

			reqPTZ.setZoomIn(0);

			RequestPushReq pushReq = new RequestPushReq();
			pushReq.setMethod("ptz_move_start");
			pushReq.setParam(reqPTZ);
			String pushJson = JSON.toJSONString(pushReq);

			RequestPush req = new RequestPush();
			req.setSession(tmpData.getInstance().getSession());
			req.setStoreId(camera.getStore_id());
			req.setDevId(camera.getDev_id());
			req.setReq(pushJson);

			String url = Consts.currentServerPath
					+ "/netalarm-rs/push/push_to_device";

			Request.getRequest(this).post(url, JSONObject.class, req, false,
					CachePolicy.NONE, new SuccListener<JSONObject>() {

						@Override
						public void onSuccess(IRequest<?> request, JSONObject t) {

						}

					}, new ErrorListener() {

						@Override
						public void onError(IRequest<?> request, CubeError error) {
						}
					});
		}
	}

	/**
	 * Sends ptz_move_stop with all axes at 0; each arrow release sends it once video is on.
	 */
	private void doYunnanStop() {
		if (videoSuccess) {
			RequestPTZMove reqPTZ = new RequestPTZMove();
			reqPTZ.setChannelid(Integer.parseInt(camera.getDev_chn_no()));
			reqPTZ.setPanLeft(0);
			reqPTZ.setTiltUp(0);
			reqPTZ.setZoomIn(0);

			RequestPushReq pushReq = new RequestPushReq();
			pushReq.setMethod("ptz_move_stop");
			pushReq.setParam(reqPTZ);
			String pushJson = JSON.toJSONString(pushReq);

			RequestPush req = new RequestPush();
			req.setSession(tmpData.getInstance().getSession());
			req.setStoreId(camera.getStore_id());
			req.setDevId(camera.getDev_id());
			req.setReq(pushJson);

			String url = Consts.currentServerPath
					+ "/netalarm-rs/push/push_to_device";

			Request.getRequest(this).post(url, JSONObject.class, req, false,
					CachePolicy.NONE, new SuccListener<JSONObject>() {

						@Override
						public void onSuccess(IRequest<?> request, JSONObject t) {
						}

					}, new ErrorListener() {

						@Override
						public void onError(IRequest<?> request, CubeError error) {
						}
					});
		}
	}

	/**
	 * Sends ptz_fi_start with focusFar -20 for FIFar and +20 for any other flag, iris at 0, only
	 * once video has arrived.
	 */
	private void doFiStart(int flag) {
		if (videoSuccess) {
			RequestPTZFi reqFI = new RequestPTZFi();
			reqFI.setChannelid(Integer.parseInt(camera.getDev_chn_no()));

			if (flag == FIFar) {
				reqFI.setFocusFar(-20);
			} else {
				reqFI.setFocusFar(20);
			}

			reqFI.setIrisOpen(0);

			JSON.toJSONString(reqFI);

			RequestPushReq pushReq = new RequestPushReq();
			pushReq.setMethod("ptz_fi_start");
			pushReq.setParam(reqFI);
			String pushJson = JSON.toJSONString(pushReq);

			RequestPush req = new RequestPush();
			req.setSession(tmpData.getInstance().getSession());
			req.setStoreId(camera.getStore_id());
			req.setDevId(camera.getDev_id());
			req.setReq(pushJson);

			JSON.toJSONString(req);

			String url = Consts.currentServerPath
					+ "/netalarm-rs/push/push_to_device";

			Request.getRequest(this).post(url, JSONObject.class, req, false,
					CachePolicy.NONE, new SuccListener<JSONObject>() {

						@Override
						public void onSuccess(IRequest<?> request, JSONObject t) {
						}

					}, new ErrorListener() {

						@Override
						public void onError(IRequest<?> request, CubeError error) {
						}
					});
		}
	}

	/**
	 * Sends ptz_fi_stop with focus and iris at 0, only once video has arrived.
	 */
	private void doFiStop() {
		if (videoSuccess) {
			RequestPTZFi reqFI = new RequestPTZFi();
			reqFI.setChannelid(Integer.parseInt(camera.getDev_chn_no()));
			reqFI.setFocusFar(0);
			reqFI.setIrisOpen(0);

			JSON.toJSONString(reqFI);

			RequestPushReq pushReq = new RequestPushReq();
			pushReq.setMethod("ptz_fi_stop");
			pushReq.setParam(reqFI);
			String pushJson = JSON.toJSONString(pushReq);

			RequestPush req = new RequestPush();
			req.setSession(tmpData.getInstance().getSession());
			req.setStoreId(camera.getStore_id());
			req.setDevId(camera.getDev_id());
			req.setReq(pushJson);

			JSON.toJSONString(req);

			String url = Consts.currentServerPath
					+ "/netalarm-rs/push/push_to_device";

			Request.getRequest(this).post(url, JSONObject.class, req, false,
					CachePolicy.NONE, new SuccListener<JSONObject>() {

						@Override
						public void onSuccess(IRequest<?> request, JSONObject t) {
						}

					}, new ErrorListener() {

						@Override
						public void onError(IRequest<?> request, CubeError error) {
						}
					});
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (id == R.id.video_yunnan_up) {
				mHandler.post(new YunnanTask(YunnanUp));
			} else if (id == R.id.video_yunnan_down) {
				mHandler.post(new YunnanTask(YunnanDown));
			} else if (id == R.id.video_yunnan_left) {
				mHandler.post(new YunnanTask(YunnanLeft));
			} else if (id == R.id.video_yunnan_right) {
				mHandler.post(new YunnanTask(YunnanRight));
			}
			break;

		case MotionEvent.ACTION_UP:
			mHandler.removeCallbacksAndMessages(null);
			doYunnanStop();
			break;

		default:
			break;
		}
		return false;
	}

	@SuppressLint("InflateParams")
	private void showVolumeAdjustWindow(ImageView anchor) {
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.video_volume_adjust, null);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mVolumePopup = new PopupWindow(this);
		mVolumePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mVolumePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mVolumePopup
				.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
		mVolumePopup.setContentView(rootView);
		mVolumePopup.setTouchable(true);
		mVolumePopup.setOutsideTouchable(true);
		mVolumePopup.setFocusable(true);

		VerticalSeekBar volumeSeekbar = (VerticalSeekBar) rootView;
		int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int progress = (int) (currentVolume * 1.0 / mMaxVolume * 100);
		volumeSeekbar.setProgress(progress);
		volumeSeekbar.setOnSeekBarChangeListener(this);

		int[] xy = calcPopupXY(rootView, anchor);
		mVolumePopup.showAtLocation((View) anchor.getParent(), Gravity.NO_GRAVITY, xy[0], xy[1]);

		// Clearing all pending tasks here also cancels a running PTZ repeat.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new HideVolumePopupTask(mVolumePopup), 2000);
	}

	/**
	 * Measures the popup without limits and centres it above the anchor: anchor left 100, width 60
	 * and popup width 40 give x = 100 + 30 - 20 = 110; anchor top 500 and popup height 200 give y
	 * = 300. Coordinates are relative to the window.
	 */
	private int[] calcPopupXY(View rootView, View anchor) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		rootView.measure(w, h);
		int popupWidth = rootView.getMeasuredWidth();
		int popupHeight = rootView.getMeasuredHeight();

		Rect anchorRect = getViewAbsoluteLocation(anchor);

		int x = anchorRect.left + (anchorRect.width() / 2 - popupWidth / 2);
		int y = anchorRect.top - popupHeight;

		return new int[] { x, y };
	}

	/**
	 * Returns the view's window position with its measured size; a null view gives an empty Rect
	 * at 0,0.
	 */
	public static Rect getViewAbsoluteLocation(View view) {
		if (null == view) {
			return new Rect();
		}
		int[] location = new int[2];
		view.getLocationInWindow(location);

		Rect rect = new Rect();
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		rect.left = location[0];
		rect.top = location[1];
		rect.right = rect.left + width;
		rect.bottom = rect.top + height;

		return rect;
	}

	@Override
	public void onProgressChanged(VerticalSeekBar VerticalBar, int progress,
			boolean fromUser) {
		int volume = (int) (progress * 1.0 / 100 * mMaxVolume);
		mAudioManager.setStreamVolume(
				AudioManager.STREAM_MUSIC, volume, 0);

		if (progress <= 5) {// 音量不高于5%时显示静音图标
			soundButton
					.setImageResource(R.drawable.video_play_volume_off);
		} else {
			soundButton
					.setImageResource(R.drawable.video_play_volume_on);
		}
	}

	@Override
	public void onStartTrackingTouch(VerticalSeekBar VerticalBar) {
		// Keeps the popup open while the user drags.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStopTrackingTouch(VerticalSeekBar VerticalBar) {
		// Restarts the 2 s auto-hide after the drag ends.
		mHandler.postDelayed(new HideVolumePopupTask(mVolumePopup), 2000);
	}

	/**
	 * Static and holding only the popup, so a delayed hide needs no activity reference; it does
	 * nothing if the popup is already closed.
	 */
	private static class HideVolumePopupTask implements Runnable {
		private PopupWindow popwin;

		public HideVolumePopupTask(PopupWindow popwin) {
			this.popwin = popwin;
		}

		@Override
		public void run() {
			if (null != popwin && popwin.isShowing()) {
				popwin.dismiss();
			}
		}
	}

	/**
	 * Resends the move command and reposts itself every 100 ms until the release clears the
	 * handler, so an arrow held for 1 s sends about ten commands.
	 */
	private class YunnanTask implements Runnable {

		private int direction;

		public YunnanTask(int direction) {
			this.direction = direction;
		}

		@Override
		public void run() {
			doYunnanStart(direction);
			mHandler.postDelayed(this, 100L);
		}
	}

	/**
	 * Finds the entry with the same device id and channel number and returns the one before it;
	 * e.g. in [A, B, C] with B current it returns A. No match, a match only at index 0, or a null
	 * or empty list gives null.
	 */
	private Camera getPrevCamera(Camera camera, List<Camera> cameraList) {
		if (cameraList != null && cameraList.size() > 0) {// 就从该组里取
			for (int i = 0; i < cameraList.size(); i++) {// 获取camera的当前位置
				Camera c = cameraList.get(i);
				if (c.getDev_id().equals(camera.getDev_id())
						&& c.getDev_chn_no().equals(camera.getDev_chn_no())) {
					if (i > 0) {
						return cameraList.get(i - 1);
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Works like getPrevCamera but returns the entry after the match.
	 */
	private Camera getNextCamera(Camera camera, List<Camera> cameraList) {
		if (cameraList != null && cameraList.size() > 0) {
			for (int i = 0; i < cameraList.size(); i++) {
				Camera c = cameraList.get(i);
				if (c.getDev_id().equals(camera.getDev_id())
						&& c.getDev_chn_no().equals(camera.getDev_chn_no())) {
					// i + 1 <= size - 1 means the match is not the last entry: with three cameras,
					// a match at index 2 gives no next camera.
					if (i + 1 <= cameraList.size() - 1) {
						return cameraList.get(i + 1);
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}
}
