package com.dratelor.xunwei.net_alarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dratelor.xunwei.net_alarm.listener.IndicatorClickListener;

/**
 * Tab strip over a ViewPager. Its children (from XML) are the tabs in page order: a tap on tab i
 * shows page i, and every page change (tap or swipe) is reported to the IndicatorClickListener. A
 * green line under the current tab follows the paging.
 */
public class Indicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private IndicatorClickListener mListener;
	private ViewPager mViewPager;
	private int mVisibleCount = 1;
	private int mPosition;
	private float mOffset;
	private Paint mPaint = new Paint();

	public Indicator(Context context) {
		this(context, null);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		mPaint.setColor(Color.parseColor("#00ad80"));
	}

	public void setClickListener(IndicatorClickListener listener) {
		mListener = listener;
	}

	/** Each tab gets width / count. */
	public void setVisibleItemCount(int count) {
		mVisibleCount = count;
		setWeightSum(count);
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			lp.width = 0;
			lp.weight = 1;
		}
		requestLayout();
	}

	public void setViewPager(ViewPager viewPager, final int initPos) {
		mViewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		for (int i = 0; i < getChildCount(); i++) {
			final int index = i;
			getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
		}
		// The caller sets the pager's adapter and finds its tab views after this call, so the
		// opening page is applied once they are ready.
		post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(initPos, false);
				onPageSelected(initPos);
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mPosition = position;
		mOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mPosition = position;
		mOffset = 0;
		invalidate();
		if (mListener != null) {
			mListener.onItemClick(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float w = getWidth() / (float) mVisibleCount;
		float left = (mPosition + mOffset) * w;
		float h = 3 * getResources().getDisplayMetrics().density;
		canvas.drawRect(left, getHeight() - h, left + w, getHeight(), mPaint);
	}
}
