/*
 * A ListView meant to sit inside a ScrollView. Once setParentScrollView has been called, the list
 * blocks the parent from intercepting touches from finger-down until the finger lifts or the
 * gesture is cancelled. setMaxHeight caps how tall the list measures.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A ListView placed in a ScrollView: while a finger is down on it the ScrollView does not take
 * the gesture, so the list scrolls itself; its height never exceeds setMaxHeight.
 */
public class CustomShopListView extends ListView {

	private ScrollView mParentScrollView;
	/**
	 * -1 means no cap; any value of 0 or more caps the height in pixels.
	 */
	private int mMaxHeight = -1;

	public CustomShopListView(Context context) {
		super(context);
	}

	public CustomShopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomShopListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		mParentScrollView = parentScrollView;
	}

	public void setMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without a parent set, touches follow plain ListView handling.
		if (mParentScrollView != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mParentScrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing on UP and CANCEL gives the gesture back to the ScrollView, so it can
				// scroll the page again.
				mParentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMaxHeight > -1) {
			// AT_MOST lets the list be shorter than the cap. With mMaxHeight 600, rows totalling
			// 400 px measure 400; rows totalling 900 px measure 600 and scroll inside.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
