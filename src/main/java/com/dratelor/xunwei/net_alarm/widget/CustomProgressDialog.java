package com.dratelor.xunwei.net_alarm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dratelor.xunwei.netalarm.R;

/**
 * A small loading dialog: a spinning image (layout customprogressdialog) in the middle of the
 * screen.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		ImageView image = (ImageView) findViewById(R.id.loadingImageView);
		if (image != null) {
			image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progress_round));
		}
	}
}
