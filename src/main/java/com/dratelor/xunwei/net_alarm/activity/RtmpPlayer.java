/*
 * Wraps one RTMP stream drawn on a SurfaceView through the Jni native layer, always on window
 * index 1. The constructor initialises Jni and registers surface callbacks. Surface creation is
 * forwarded to the listener so the caller can start once a Surface exists, and surface destruction
 * stops the stream. A state field guards start and stop so repeated calls do not reach native code
 * twice in a row.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dratelor.Jni;
import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.util.MyLog;

public class RtmpPlayer {

	private static final String TAG = RtmpPlayer.class.getSimpleName();

	public static final int IDLE = 0, STARTED = 1, STOPPED = 2;

	private BaseActivity mContext;

	private SurfaceView mSurfaceView;

	private SurfaceHolder mSurfaceHolder;

	private int windowIndex = 1;

	private String mUrl;

	private OnSurfaceCreateListener mOnSurfaceCreateListener;

	/**
	 * Starts as IDLE. stop() from IDLE still calls shutdownRTMP, because only STOPPED skips it.
	 */
	private int state = IDLE;

	public RtmpPlayer(BaseActivity context, SurfaceView surfaceView,
			String url, OnSurfaceCreateListener onSurfaceCreateListener) {
		mContext = context;
		mSurfaceView = surfaceView;
		mUrl = url;
		mSurfaceHolder = mSurfaceView.getHolder();
		mOnSurfaceCreateListener = onSurfaceCreateListener;
		Jni.init(mContext.getApplication(), 9200, Consts.LOG_PATH);
		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				MyLog.v(TAG, "surfaceDestroyed");
				stop();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				MyLog.v(TAG, "surfaceCreated");
				if (mOnSurfaceCreateListener != null) {
					mOnSurfaceCreateListener.onSurfaceCreated();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				MyLog.v(TAG, "surfaceChanged");
			}

		});
	}

	public void start() {
		if (state != STARTED) {
			state = STARTED;
			// Takes the Surface from the holder, so start needs an existing surface and must come
			// before destroy clears the holder.
			Jni.connectRTMP(windowIndex, mUrl, mSurfaceHolder.getSurface(),
					false, null, 10000);
		}

	}

	public void stop() {
		if (state != STOPPED) {
			state = STOPPED;
			Jni.shutdownRTMP(windowIndex);
		}
	}

	/**
	 * Only clears the state and makes no native call. After a stop, start works without it anyway,
	 * since only STARTED blocks start.
	 */
	public void reset() {
		state = IDLE;
	}

	public boolean isPlaying() {
		return state == STARTED;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void destroy() {
		mContext = null;
		mSurfaceView = null;
		mSurfaceHolder = null;
	}

	public interface OnSurfaceCreateListener {
		public void onSurfaceCreated();
	}

}
