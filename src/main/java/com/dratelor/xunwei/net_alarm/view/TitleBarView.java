/*
 * Title bar that inflates titlebar_view into itself and exposes a left image, a right image and a
 * title. updateStatus shows or hides each image by its id and attaches one click listener to both
 * images, so a listener that needs to tell them apart must check the clicked view.
 */
package com.dratelor.xunwei.net_alarm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.netalarm.R;

public class TitleBarView extends FrameLayout {

	private ImageView mImgLeft;
	private ImageView mImgRight;
	private TextView mTitle;
	private OnClickListener mListener;

	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.titlebar_view, null);
		addView(view);
		mImgLeft = (ImageView) findViewById(R.id.title_bar_img_left);
		mImgRight = (ImageView) findViewById(R.id.title_bar_img_right);
		mTitle = (TextView) findViewById(R.id.title_bar_title);
	}
	
	/**
	 * Resolves the title string resource, then hands everything to the String overload.
	 */
	public void updateStatus(int leftImgId, int titleResId, int rightImgId,
			OnClickListener listener) {
		String title = getResources().getString(titleResId);
		updateStatus(leftImgId, title, rightImgId, listener);
	}

	public void updateStatus(int leftImgId, String title, int rightImgId,
			OnClickListener listener) {
		// A negative id hides the image; any other value is set as its resource and makes it
		// visible.
		if (leftImgId < 0) {
			mImgLeft.setVisibility(View.GONE);
		} else {
			mImgLeft.setVisibility(View.VISIBLE);
			mImgLeft.setImageResource(leftImgId);
		}

		if (rightImgId < 0) {
			mImgRight.setVisibility(View.GONE);
		} else {
			mImgRight.setVisibility(View.VISIBLE);
			mImgRight.setImageResource(rightImgId);
		}

		mTitle.setText(title);

		mListener = listener;
		// A null listener leaves any listeners from earlier calls on the images.
		if (mListener != null) {
			mImgLeft.setOnClickListener(mListener);
			mImgRight.setOnClickListener(mListener);
		}
	}

}
