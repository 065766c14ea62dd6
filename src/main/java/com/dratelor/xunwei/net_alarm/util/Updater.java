/*
 * Checks for, downloads and installs an app update. checkNewVersion runs a background task that
 * builds an Apk description (a fixed URL under Consts.currentServerPath, a length and a version
 * name, with no request made) and asks the user to confirm. Confirming opens the progress dialog
 * and then starts download, which fetches the bytes through HttpUtil and writes them to the update
 * cache file. The file is kept only if its package name and signatures match the installed app,
 * and its path then goes to install. mDownloadDialog and mProgress are created by
 * showDownloadDialog and read by the download task's progress updates, so the dialog is opened
 * first.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.bean.Apk;
import com.dratelor.xunwei.net_alarm.listener.ProgressListener;
import com.dratelor.xunwei.netalarm.R;

import java.io.File;
import java.util.Arrays;

/**
 * 版本更新
 */
public class Updater {
	/**
	 * Activity used for dialogs, toasts, the package manager and starting the installer.
	 */
	private BaseActivity mContext;
	/**
	 * Held so destroy can cancel them; each call to checkNewVersion or download replaces the
	 * previous reference.
	 */
	private AsyncTask<Integer, Integer, Apk> mCheckNewVersionTask;
	private AsyncTask<Apk, Integer, String> mDownloadTask;

	private DialogManager mDialogManager;

	/**
	 * Set by showDownloadDialog and cleared by dismissDownloadDialog, but only when it was still
	 * showing.
	 */
	private AlertDialog mDownloadDialog;
	private ProgressBar mProgress;

	public Updater(BaseActivity context) {
		this.mContext = context;
		mDialogManager = new DialogManager(context);
	}

	/**
	 * Cancels both tasks, closes the download dialog and destroys the DialogManager; each null
	 * check lets this run before any task or dialog was created.
	 */
	public void destroy() {
		if (mCheckNewVersionTask != null) {
			mCheckNewVersionTask.cancel(true);
		}
		if (mDownloadTask != null) {
			mDownloadTask.cancel(true);
		}
		dismissDownloadDialog();
		if (mDialogManager != null) {
			mDialogManager.destroy();
		}
	}

	/**
	 * With silent true no loading dialog is opened or dismissed; the confirm dialog still appears
	 * whenever an Apk comes back.
	 */
	public void checkNewVersion(final boolean silent) {
		// 如果不是静默模式，弹出加载框
		if (!silent) {
			mDialogManager.openLoadingDialog(null, true);
		}

		mCheckNewVersionTask = new AsyncTask<Integer, Integer, Apk>() {

			@Override
			protected Apk doInBackground(Integer... params) {
				Apk apkUpdate = new Apk();
				apkUpdate.setUrl(Consts.currentServerPath + "/web/upload/net_alarm.apk");
				apkUpdate.setLength(437248);
				apkUpdate.setVersionName("V1.3.0");
				return apkUpdate;
			}

			@Override
			protected void onPostExecute(final Apk apk) {
				super.onPostExecute(apk);
				// 如果不是静默模式，取消加载框
				if (!silent) {
					mDialogManager.dismissLoadingDialog();
				}

				// 在显示新版本情况下，弹框再次确认
				if (apk != null) {
					mDialogManager.openConfirmDialog(null,
							"下载最新版本" + apk.getVersionName() + "?", "确定", "取消",
							true, new DialogManager.OnConfirmDialogClickListener() {

								@Override
								public void onConfirmClicked(
										DialogInterface dialog, int which) {
									// 弹出下载进度框并开始下载
									showDownloadDialog();
									download(apk);
								}

								@Override
								public void onCancelClicked(
										DialogInterface dialog, int which) {
									// 取消检查任务
									cancel(true);
								}
							});
				}
			}
		};
		// The thread pool executor lets this task run alongside other AsyncTasks instead of
		// queuing behind them on the serial default.
		mCheckNewVersionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				1);
	}

	@SuppressLint("InflateParams")
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.progress,
				null);
		android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		mProgress = (ProgressBar) view.findViewById(R.id.progress_horizontal);
		builder.setView(view);
		// 取消更新
		builder.setNegativeButton(R.string.str_ng,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 取消下载
						if (mDownloadTask != null) {
							mDownloadTask.cancel(true);
						}
					}
				});
		// 不允许返回按钮关闭对话框
		builder.setCancelable(false);
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
	}

	private void download(final Apk apk) {
		mDownloadTask = new AsyncTask<Apk, Integer, String>() {
			@Override
			protected String doInBackground(Apk... params) {
				Apk apk = params[0];
				byte[] ret = HttpUtil.get(apk.getUrl(), apk.getLength(), 0.8f,
						new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								// Capped at 79, so transfer progress stays below the 80 that
								// marks the save step.
								publishProgress(Math.min(progress, 79));
							}
						});
				// A null or empty body skips saving and falls through to the null result, which
				// leads to the failure toast.
				if (ret != null && ret.length > 0) {
					File file = AppCacheManager.cache_update_apk_file;
					// Any earlier update file is deleted before the new bytes are written.
					if (file.exists()) {
						file.delete();
					}
					publishProgress(80);
					if (FileUtil.saveFile(file, ret)) {
						// A file that fails the signature check is deleted, so it cannot be
						// installed later.
						if (!matchesInstalledSignature(file)) {
							file.delete();
							return null;
						}
						publishProgress(100);
						return file.getAbsolutePath();
					} else {
						ToastUtils.show(mContext, "保存安装文件失败，请确保还有足够的内存空间");
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// null covers every failure: no bytes, a failed save or a signature mismatch. On
				// success the dialog stays open while the installer starts.
				if (result == null) {
					ToastUtils.show(mContext, "安装文件下载失败");
					dismissDownloadDialog();
				} else {
					install(result);
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				// Updates that arrive after the dialog was dismissed or cancelled are dropped.
				if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
					if (mProgress != null) {
						mProgress.setProgress(values[0]);
					}
				}
			}
		};
		mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apk);
	}

	/**
	 * Returns true only when the archive declares this app's package name and its signature array
	 * equals the installed one element by element, in order. An unreadable archive, no signatures
	 * or a missing installed package all give false.
	 */
	private boolean matchesInstalledSignature(File apkfile) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return mContext.getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the system installer for the APK through a file Uri, with NEW_TASK set on the intent;
	 * a path whose file no longer exists is ignored.
	 */
	private void install(String result) {
		File apkfile = new File(result);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	private void dismissDownloadDialog() {
		if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
			mDownloadDialog.dismiss();
			mDownloadDialog = null;
		}
	}
}
