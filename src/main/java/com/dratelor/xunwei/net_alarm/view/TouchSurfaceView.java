/*
 * SurfaceView that turns touches into changes of the video area. A two-finger pinch scales the
 * area between 1x and 4x around the fingers' midpoint, a single finger pans the area once it is
 * zoomed, and an unzoomed horizontal swipe of more than 200 px asks for the previous or next
 * video. The area is kept as a left and bottom offset plus a size, clamped by checkRange so that
 * it stays over the whole screen. Every change is reported through OnVideoTouchListener.
 */
package com.dratelor.xunwei.net_alarm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import in.srain.cube.util.LocalDisplay;

public class TouchSurfaceView extends SurfaceView {

	private int mDownX;// 触摸时的x坐标
	private int mDownY;// 触摸时的y坐标
	private int mLastX;// 上一次处理移动时的x坐标
	private int mLastY;// 上一次处理移动时的y坐标
	private int mCurrentX;// 触摸屏幕的动态x坐标
	private int mCurrentY;// 触摸屏幕的动态y坐标
	private boolean isSwitching = false;// 是否正在切换视频
	
	private int mLeft = 0; //video 控件相对于屏幕的x偏移
	private int mBottom = 0; //video 控件相对于屏幕的y偏移

	private boolean mIsFirst = true; // 是否为双手指触摸首次
	/**
	 * Finger distance captured on the first two-finger event of a gesture; every later rate in
	 * that gesture is relative to it.
	 */
	private float mOldLineDistance; // 上一次缩放运动时两根手指的距离
	private float mRate = 1f; // 视频初始倍率
	/**
	 * Rate at the end of the previous gesture, updated on ACTION_UP, so a new pinch continues from
	 * the last zoom.
	 */
	private float mOldRate = 1f; // 上一次视频倍率
	private int mScreenHeight =  LocalDisplay.SCREEN_WIDTH_PIXELS; //当前设备屏幕高度（横屏）
	private int mScreenWidth = LocalDisplay.SCREEN_HEIGHT_PIXELS; //当前设备屏幕宽度（横屏）
	private OnVideoTouchListener mListener;

	public interface OnVideoTouchListener {
		/**
		 * 改变播放区视图大小
		 * 
		 * @param left
		 *            播放区域距离屏幕左边的偏移
		 * @param bottom
		 *            播放区域距离屏幕底部的偏移
		 * @param width
		 *            播放区域的宽
		 * @param height
		 *            播放区域的高
		 */
		void onVideoSizeChange(int left, int bottom, int width, int height);
		
		void onPlayPrevVideo();
		
		void onPlayNextVideo();
	}

	public TouchSurfaceView(Context context) {
		super(context);
	}

	public TouchSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnVideoTouchListener(OnVideoTouchListener listener) {
		mListener = listener;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// 手指抬起时重置首次标记
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mIsFirst = true;
			mOldRate = mRate;//保证每次的缩放程度可以延伸
		}else if (event.getPointerCount() == 2) { // 双手指触屏,缩放规则
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				// One finger lifts: the other pans on from where it is now.
				int rest = 1 - event.getActionIndex();
				// With two pointers, 1 minus the lifting index is the other pointer; taking its
				// position as mLast stops the next move() from jumping by the distance between the
				// fingers.
				mLastX = (int) event.getX(rest);
				mLastY = (int) event.getY(rest);
			}
			if (mIsFirst) { //首次触发后将 是否为首位设为false
				mOldLineDistance = (float) Math.sqrt(Math.pow(event.getX(1)- event.getX(0), 2)+ Math.pow(event.getY(1) - event.getY(0), 2));
				mIsFirst = false;
			} else {
				//计算当前两手指之间距离
				float newLineDistance = (float) Math.sqrt(Math.pow(event.getX(1)- event.getX(0), 2)+ Math.pow(event.getY(1) - event.getY(0), 2));
				//根据当前两手指之间距离与上一次的两手指距离之比得出缩放倍率
				mRate = mOldRate * newLineDistance / mOldLineDistance;
				//设置最大放大倍率
				if (mRate >= 4f) {
					// Example: an old rate of 1.5 with the distance growing from 200 to 300 px
					// gives 2.25. Anything past 4 is held at 4, and anything below 1 at 1.
					mRate = 4f;
				} else if (mRate < 1f) {
					mRate = 1f;
				}
				// At 1 the area is the whole screen again.
				if (mRate >= 1) {
					// 计算放大后的视频区域
					int width = (int) (mScreenWidth * mRate); // 放大后的宽
					int height = (int) (mScreenHeight * mRate); // 放大后的高

					float centerX = (event.getX(1) + event.getX(0)) / 2;
					float centerY = (event.getY(1) + event.getY(0)) / 2;

					// Centres the scaled area on the finger midpoint. For example, a 1920 px
					// screen at rate 2 gives a width of 3840, and a midpoint x of 960 gives mLeft
					// 960 - 1920 = -960.
					mLeft = (int) (centerX - width / 2);
					mBottom = (int) (centerY - height / 2);
					checkRange(width, height);

					//改变视频显示的区域大小
					if (null != mListener) {
						mListener.onVideoSizeChange(mLeft, mBottom, width, height);
					}
				}
			}
		} else {
			 if (event.getPointerCount() <= 1) { // 单手指触屏,移动规则
			 	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			 		mDownX = (int) event.getX();
					mDownY = (int) event.getY();
					
					mLastX = mDownX;
					mLastY = mDownY;
			 	} else if (action == MotionEvent.ACTION_MOVE) {
					mCurrentX = (int) event.getX();
					mCurrentY = (int) event.getY();
					// Panning is allowed only above 1x; at 1x the same move is read as a swipe
					// instead.
					if (mRate > 1) {
						// 只有放大后有移动权限
						move();
					} else {
						// 没有放大至少有左右滑动权限
						return slide();
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 移动
	 */
	private void move() {
		//改变视频显示的区域大小
		if (null != mListener) {
			// 调整出现的视频区域
			int width = (int) (mScreenWidth * mRate); 
			int height = (int) (mScreenHeight * mRate); 
			
			// Deltas are taken from the last handled position, not from the down point, so each
			// move shifts the area by the finger's step since the previous event.
			int offsetX = mCurrentX - mLastX;//每次x坐标的偏移
			int offsetY = mCurrentY - mLastY;//每次y坐标的偏移
			
			mLeft += offsetX;
			mBottom -= offsetY;//y轴方向与屏幕坐标相反
	
			checkRange(width, height);

			mListener.onVideoSizeChange(mLeft, mBottom, width, height);
			
			mLastX = mCurrentX;
			mLastY = mCurrentY;
		}
	}

	/**
	 * 拉动视频区域时防止拉动控件超出左右上下边界，否则超出界限则会影响体验
	 */
	private void checkRange(int width, int height) {
		// Keeps the area over the screen by holding mLeft within [screen - width, 0]. For example,
		// with width 3840 on a 1920 screen, mLeft 200 becomes 0, and mLeft -2500 (right edge at
		// 1340) becomes -1920. The bottom offset is clamped the same way.
		if (mLeft >= 0) {
			mLeft = 0;
		} else if (mLeft + width <= mScreenWidth) {
			mLeft = mScreenWidth - width;
		}
		if (mBottom >= 0) {
			mBottom = 0;
		} else if (mBottom + height <= mScreenHeight) {
			mBottom = mScreenHeight - height;
		}
	}
	
	/**
	 * 滑动
	 */
	private boolean slide() {
		// Measured from the down point, so a swipe fires once the finger is more than 200 px away
		// either way; a rightward swipe asks for the previous video and a leftward one for the
		// next.
		if (mCurrentX - mDownX > 200) {
			// While isSwitching is set, further moves in either direction are ignored, so one long
			// drag past 200 px triggers only one switch.
			if (!isSwitching) {
				isSwitching = true;
				// 设置3s后才允许继续滑动
				postDelayed(new Runnable() {
					public void run() {
						isSwitching = false;
					}
				}, 3000);
				if (null != mListener) {
					mListener.onPlayPrevVideo();
				}
			}
		} else if (mDownX - mCurrentX > 200) {
			if (!isSwitching) {
				isSwitching = true;
				// 设置3s后才允许继续滑动
				postDelayed(new Runnable() {
					public void run() {
						isSwitching = false;
					}
				}, 3000);
				if (null != mListener) {
					mListener.onPlayNextVideo();
				}
			}
		}
		return true;
	}
}
