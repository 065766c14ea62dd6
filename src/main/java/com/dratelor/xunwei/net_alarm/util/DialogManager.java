/*
 * Holds at most one dialog of each of four kinds for a context. Each open method first dismisses
 * and forgets the earlier dialog of its kind, then builds and shows a new one and keeps it in its
 * field. The dismiss methods accept a null or hidden dialog, so they and destroy may be called any
 * number of times. destroy belongs before the screen goes away, since a dialog left showing on a
 * finished activity leaks its window.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.dratelor.xunwei.net_alarm.request.CubeRequest;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.RequestAble;

/**
 * 对话框管理: one loading, net-error, confirm and retry dialog per screen; destroy closes them all.
 */
public class DialogManager {

	/**
	 * Builds every dialog and starts the settings screen, so it has to be a context that can show
	 * windows, such as an activity.
	 */
	private Context mContext;
	private ProgressDialog mLoadingDialog;
	private AlertDialog mNetErrorDialog;
	private AlertDialog mConfirmDialog;
	private AlertDialog mRetryDialog;

	public DialogManager(Context context) {
		mContext = context;
	}

	/** text null shows the default loading text. */
	public void openLoadingDialog(String text, boolean cancelable) {
		// The dialog is replaced, not stacked: a second call hides the first spinner, so only one
		// is ever on screen.
		dismissLoadingDialog();
		mLoadingDialog = new ProgressDialog(mContext);
		mLoadingDialog.setMessage(text != null ? text : mContext.getString(R.string.str_loading));
		mLoadingDialog.setCancelable(cancelable);
		// Even when cancelable, a tap outside does not close it; only the back key does.
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
	}

	public void dismissLoadingDialog() {
		dismiss(mLoadingDialog);
		mLoadingDialog = null;
	}

	/** "网络异常": its positive button opens the system's network settings. */
	public void openNetErrorDialog() {
		dismissNetErrorDialog();
		mNetErrorDialog = new AlertDialog.Builder(mContext).setTitle(R.string.title_alert)
				.setMessage(R.string.str_error_network)
				.setPositiveButton(R.string.str_setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton(R.string.str_cancel, null).show();
	}

	public void dismissNetErrorDialog() {
		dismiss(mNetErrorDialog);
		mNetErrorDialog = null;
	}

	/** title null shows no title. */
	public void openConfirmDialog(String title, String text, String positive, String negative, boolean cancelable,
			final OnConfirmDialogClickListener listener) {
		dismissConfirmDialog();
		// Both buttons check the listener for null, so passing no listener still lets either
		// button simply close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage(text).setCancelable(cancelable)
				.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) listener.onConfirmClicked(dialog, which);
					}
				}).setNegativeButton(negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) listener.onCancelClicked(dialog, which);
					}
				});
		if (title != null) {
			builder.setTitle(title);
		}
		// show() builds and displays the dialog in one step; keeping its result lets
		// dismissConfirmDialog close it later.
		mConfirmDialog = builder.show();
	}

	public void dismissConfirmDialog() {
		dismiss(mConfirmDialog);
		mConfirmDialog = null;
	}

	/** Its positive button sends the request again for its owner. */
	public void openRetryDialog(RequestAble requestAble, final CubeRequest request, String text, boolean cancelable) {
		dismissRetryDialog();
		mRetryDialog = new AlertDialog.Builder(mContext).setTitle(R.string.title_alert).setMessage(text)
				.setCancelable(cancelable)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the very request object passed in again, rather than building a
						// new one.
						request.send();
					}
				}).setNegativeButton(R.string.str_cancel, null).show();
	}

	public void dismissRetryDialog() {
		dismiss(mRetryDialog);
		mRetryDialog = null;
	}

	/**
	 * Closes all four kinds and nulls every field, so later open calls start from nothing.
	 */
	public void destroy() {
		dismissLoadingDialog();
		dismissNetErrorDialog();
		dismissConfirmDialog();
		dismissRetryDialog();
	}

	/**
	 * The null check covers kinds never opened; isShowing skips dialogs the user has already
	 * closed.
	 */
	private void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Callbacks for the confirm dialog's two buttons; the dialog closes itself after either one is
	 * pressed.
	 */
	public interface OnConfirmDialogClickListener {
		void onConfirmClicked(DialogInterface dialog, int which);

		void onCancelClicked(DialogInterface dialog, int which);
	}
}
