package com.dratelor.xunwei.net_alarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the bottom is 0 and the top is max. It takes SeekBar's own listener
 * or its own OnSeekBarChangeListener, whose callbacks receive this VerticalSeekBar.
 */
public class VerticalSeekBar extends SeekBar {

	private SeekBar.OnSeekBarChangeListener mListener;

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		mListener = l;
		super.setOnSeekBarChangeListener(l);
	}

	public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
		setOnSeekBarChangeListener(l == null ? null : new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				l.onProgressChanged(VerticalSeekBar.this, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				l.onStartTrackingTouch(VerticalSeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				l.onStopTrackingTouch(VerticalSeekBar.this);
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			setPressed(true);
			// fall through: a tap also moves the thumb
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouch(event);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	/** Bottom edge = 0, top edge = max. setProgress reports the change to the listener. */
	private void trackTouch(MotionEvent event) {
		int h = getHeight() - getPaddingLeft() - getPaddingRight();
		if (h <= 0) {
			return;
		}
		float y = Math.max(0, Math.min(h, event.getY() - getPaddingLeft()));
		setProgress(getMax() - (int) (getMax() * y / h));
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
