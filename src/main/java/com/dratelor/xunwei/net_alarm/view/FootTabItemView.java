package com.dratelor.xunwei.net_alarm.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratelor.xunwei.netalarm.R;

/**
 * One foot bar tab: an icon over a label (layout footbar_item_view).
 */
public class FootTabItemView extends LinearLayout {

	private ImageView mImage;
	private TextView mText;

	public FootTabItemView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.footbar_item_view, this, true);
		mImage = (ImageView) findViewById(R.id.footbar_item_img);
		mText = (TextView) findViewById(R.id.footbar_item_text);
	}

	public void setText(String text) {
		mText.setText(text);
	}

	public void setTextColor(int color) {
		mText.setTextColor(color);
	}

	public void setImage(int resId) {
		mImage.setImageResource(resId);
	}

	public ImageView getImageView() {
		return mImage;
	}
}
