/*
 * Shows a CustomProgressDialog for a fixed time: start runs a MainFrameTask whose onPreExecute
 * shows the dialog, whose background step sleeps ten seconds, and whose onPostExecute or
 * onCancelled dismisses it. stop dismisses the dialog at once without cancelling the task, and
 * isShow records whether start or stop ran last.
 */
package com.dratelor.xunwei.net_alarm.util;

import android.content.Context;
import android.os.AsyncTask;

import com.dratelor.xunwei.net_alarm.widget.CustomProgressDialog;

public class ProgressDialogUtil {

	private Context mContext = null;
	// 主框架数据加载异步任务
	private MainFrameTask mMainFrameTask = null;
	private CustomProgressDialog progressDialog = null; 
	/** 是否显示进度条 */
	private boolean isShow = false;
	
	
	public ProgressDialogUtil(Context context){
		this.mContext = context;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public MainFrameTask getmMainFrameTask() {
		return mMainFrameTask;
	}

	public void setmMainFrameTask(MainFrameTask mMainFrameTask) {
		this.mMainFrameTask = mMainFrameTask;
	}

	public CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(CustomProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void start(){
		// A new task is built on each call because an AsyncTask can be executed only once; as with
		// any AsyncTask, start should be called from the UI thread.
		mMainFrameTask = new MainFrameTask(mContext);
		mMainFrameTask.execute();
		isShow = true;
	}
	
	public void stop(){
		stopProgressDialog();
		isShow=false;
	}
	
	private void startProgressDialog() {
		// An existing dialog is reused, so calling start twice before the dialog is dismissed
		// shows the same dialog again instead of stacking a second one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(mContext);
		}
		progressDialog.show();
	}
	
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next show build a fresh dialog from the current
			// mContext, and makes a later dismiss, such as onPostExecute running after stop, do
			// nothing.
			progressDialog = null;
		}
	}
	
	/**
	 * 主框架数据加载异步任务
	 *
	 */
	public class MainFrameTask extends AsyncTask<Integer, String, Integer> {

		private Context context = null;
		

		public MainFrameTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected void onCancelled() {
			stopProgressDialog();
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			
			try {
				Thread.sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPreExecute() {
			startProgressDialog();
		}

		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
		}
	}

}
