package com.dratelor.xunwei.net_alarm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red label drawn over a target view. On first show the target is wrapped in a
 * FrameLayout that takes its place in the parent, and the label is laid over one of its corners.
 */
public class BadgeView extends TextView {

	private View mTarget;
	private int mPosition = 2;

	public BadgeView(Context context, View target) {
		super(context);
		mTarget = target;
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(pad * 3);
		setBackgroundDrawable(bg);
		setVisibility(View.GONE);
	}

	/** 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right, 5 centre. */
	public void setBadgePosition(int position) {
		mPosition = position;
	}

	/** animate is accepted for the caller's signature; the label simply appears. */
	public void show(boolean animate) {
		if (getParent() == null && mTarget != null && mTarget.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) mTarget.getParent();
			if (parent.getTag() == BadgeView.class) {
				// the target is already wrapped by an earlier badge: stack over it
				parent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, gravity()));
				setVisibility(View.VISIBLE);
				return;
			}
			int index = parent.indexOfChild(mTarget);
			ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
			parent.removeView(mTarget);
			FrameLayout frame = new FrameLayout(getContext());
			frame.setTag(BadgeView.class);
			frame.addView(mTarget, new FrameLayout.LayoutParams(lp.width, lp.height));
			parent.addView(frame, index, lp);
			frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, gravity()));
		}
		setVisibility(View.VISIBLE);
	}

	private int gravity() {
		switch (mPosition) {
		case 1: return Gravity.TOP | Gravity.LEFT;
		case 3: return Gravity.BOTTOM | Gravity.LEFT;
		case 4: return Gravity.BOTTOM | Gravity.RIGHT;
		case 5: return Gravity.CENTER;
		default: return Gravity.TOP | Gravity.RIGHT;
		}
	}
}
