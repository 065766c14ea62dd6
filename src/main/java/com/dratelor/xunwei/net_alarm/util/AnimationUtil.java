/*
 * Wraps one Animation, loaded once in the constructor. The setters change it in place and return
 * this, so a chain of calls ends with startAnimation. Starting it on several views uses the same
 * Animation object for all of them.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 动画: loads an animation resource; the setters chain.
 */
public class AnimationUtil {

	private Animation animation;

	public AnimationUtil(Context context, int animRes) {
		animation = AnimationUtils.loadAnimation(context, animRes);
	}

	public AnimationUtil setInterpolator(Interpolator interpolator) {
		animation.setInterpolator(interpolator);
		return this;
	}

	/**
	 * true keeps the view in the animation's end state instead of snapping back once it finishes.
	 */
	public AnimationUtil setFillAfter(boolean fillAfter) {
		animation.setFillAfter(fillAfter);
		return this;
	}

	public void startAnimation(View view) {
		view.startAnimation(animation);
	}
}
