/*
 * Base activity that wraps each subclass layout in a shared container with an optional title bar,
 * hands its dialogs to a DialogManager, and moves notifications onto its handler. A notification
 * reaches onNotify from any thread, is packed into a Message on mHandler, and comes back in
 * SupperHandler.handleMessage, which calls onHandler on this activity. Subclasses must implement
 * onHandler and must call super.onCreate before setContentView, because the container, title bar,
 * dialog manager and display metrics are all created there. On destroy, pending messages are
 * dropped, the activity leaves ActivityTaskManager and its requests are cancelled.
 */
package com.dratelor.xunwei.net_alarm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dratelor.xunwei.net_alarm.request.CubeRequest;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.util.DialogManager;
import com.dratelor.xunwei.net_alarm.util.MyLog;
import com.dratelor.xunwei.net_alarm.view.BadgeView;
import com.dratelor.xunwei.net_alarm.view.TitleBarView;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.RequestAble;

import java.lang.ref.WeakReference;

/**
 * Activity基类
 * 
 * 1.嵌入标题栏，提供设置标题栏的接口<br/>
 * 2.通过Handler分发异步通知<br/>
 * 3.打开慢处理对话框/网络异常对话框<br/>
 * 4.弹出软键盘<br/>
 * 5.加载Fragment<br/>
 * 6.接入RequestAble接口，实现统一管理Request-Response<br/>
 */
public abstract class BaseActivity extends FragmentActivity implements RequestAble, IHandlerNotify, IHandlerLikeNotify
{
	/** TAG */
	private static final String TAG = BaseActivity.class.getSimpleName();


	/**
	 * Static, and holding the activity only weakly, so queued messages do not keep a finished
	 * activity alive.
	 */
	public static class SupperHandler extends Handler
	{
		private WeakReference<BaseActivity> mActivity;


		public SupperHandler(BaseActivity activity)
		{
			mActivity = new WeakReference<BaseActivity>(activity);
		}


		@Override
		public void handleMessage(Message msg)
		{
			// Once the activity has been collected, get() returns null and the message is dropped
			// without effect.
			BaseActivity activity = mActivity.get();
			if (activity != null)
			{
				// onHandler is not implemented in this class, so each concrete subclass supplies
				// it.
				activity.notify.onHandler(msg.what, msg.arg1, msg.arg2, msg.obj);
			}
		}
	}

	/** 异步消息处理者 */
	protected SupperHandler mHandler = new SupperHandler(this);

	/**
	 * Points at this activity; handleMessage reaches the subclass's onHandler through it.
	 */
	private IHandlerNotify notify = this;



	/** 标题栏 */
	private TitleBarView mTitleBarView;

	/** 主容器 */
	private LinearLayout mLayoutContainer;

	/** 慢处理对话框管理者 */
	private DialogManager mDialogManager;

	/**
	 * Filled with the default display's metrics in onCreate, and null before that.
	 */
	public DisplayMetrics disMetrics;


	/** 创建Activity时的一些基础配置，其他业务相关的由子类完成 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		((BaseApplication) getApplication()).setCurrentNotifyer(this);
		
		// Keyed by the simple class name, the same key removeActivity uses in onDestroy.
		ActivityTaskManager.getInstance().putActivity(getClass().getSimpleName(), this);

		// Inflated with no parent, hence the lint suppression. The title bar goes in first and the
		// body is appended below it by setContentView.
		mLayoutContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
		
		// Read once here, so getTitleBarView returns null for subclasses that return false.
		if (showTitleBar())
		{
			mTitleBarView = new TitleBarView(this);
			mLayoutContainer.addView(mTitleBarView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		mDialogManager = new DialogManager(this);
		
		disMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
	}


	/** Takes the SDK's notifications back when this activity comes to the front again. */
	@Override
	protected void onResume()
	{
		super.onResume();
		((BaseApplication) getApplication()).setCurrentNotifyer(this);
	}


	/** 设置内容页面 */
	@Override
	public void setContentView(int layoutResID)
	{
		// Needs onCreate to have built mLayoutContainer. Each call appends another body to the
		// same container.
		View bodyView = LayoutInflater.from(this).inflate(layoutResID, null);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		bodyView.setLayoutParams(lp);
		
		mLayoutContainer.addView(bodyView);
		
		// The whole container becomes the content view, so $ and findViewById search both the
		// title bar and the body.
		super.setContentView(mLayoutContainer);
	}


	/** 必要处理都在这里 */
	@Override
	protected void onDestroy()
	{
		// 清除handler中的所有待执行Runnable，防止容易内存泄露
		mHandler.removeCallbacksAndMessages(null);

		// 从Activity管理器中移除
		ActivityTaskManager.getInstance().removeActivity(getClass().getSimpleName());

		// 退出Activity的时候，取消当前Activity中的所有请求
		Request.cancel(this);

		// Cleanup runs before super.onDestroy, while the handler and requests still belong to a
		// live activity.
		super.onDestroy();
	}


	/**
	 * 显示一个Fragment
	 * 
	 * @param clazz
	 *            Fragment对应的类
	 */
	public void showFragment(Class<? extends BaseFragment> clazz)
	{
		showFragment(clazz, null);
	}


	/**
	 * 显示一个Fragment
	 * 
	 * @param clazz
	 *            Fragment对应的类
	 * @param arguments
	 *            用于传递参数
	 */
	public void showFragment(Class<? extends BaseFragment> clazz, Bundle arguments)
	{
		// A negative id turns this off. The default of 0 passes the check. The transaction targets
		// the returned id.
		int id = getFragmentContainerId();
		if (id >= 0)
		{
			// Null when reflection fails, in which case nothing is shown.
			BaseFragment fragment = createFragment(clazz);
			if (fragment != null)
			{
				if (arguments != null)
				{
					fragment.setArguments(arguments);
				}
				// replace removes whatever fragment sat in that container. commit schedules the
				// transaction rather than running it at once.
				getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
			}
		}
	}


	/**
	 * 获取标题栏
	 * 
	 * @return 标题栏
	 */
	public TitleBarView getTitleBarView()
	{
		return mTitleBarView;
	}


	/**
	 * 隐藏输入法
	 * 
	 * @param view
	 */
	public void hideSoftInput(View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 隐藏IM
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	/**
	 * 显示输入法
	 * 
	 * @param view
	 */
	public void showSoftInput(View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}


	/**
	 * 显示BadgeView
	 * 
	 * @param view
	 *            base
	 * @param text
	 *            text
	 * @return BadgeView
	 */
	public BadgeView showBadgeView(View view, String text)
	{
		BadgeView badgeView = new BadgeView(this, view);
		badgeView.setText(text);
		badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		badgeView.setBadgePosition(2);
		badgeView.show(true);

		return badgeView;
	}


	/**
	 * 根据ID查找View
	 * 
	 * @param viewID
	 * @return
	 */
	public <T> T $(int viewID)
	{
		// Unchecked cast: a wrong T fails with ClassCastException at the caller, not here.
		return (T) findViewById(viewID);
	}


	/**
	 * 是否显示标题栏
	 * 
	 * @return true:显示；false:不显示
	 */
	protected boolean showTitleBar()
	{
		return true;
	}


	/**
	 * 获取FragmentContainer的ID
	 * @return Fragment加载的容器
	 */
	protected int getFragmentContainerId()
	{
		return 0;
	}


	/**
	 * clazz.newInstance needs an accessible no-argument constructor. Those two reflection failures
	 * are logged and give null, while exceptions thrown by the constructor itself propagate.
	 */
	private BaseFragment createFragment(Class<? extends BaseFragment> clazz)
	{
		try
		{
			return clazz.newInstance();
		}
		catch (InstantiationException e)
		{
			MyLog.e(TAG, e);
		}
		catch (IllegalAccessException e)
		{
			MyLog.e(TAG, e);
		}

		return null;
	}


	/**
	 * 打开加载中对话框
	 * 
	 * @param text
	 *            对话框中文字
	 * @param cancelable
	 *            是否可以取消
	 */
	public void openLoadingDialog(String text, boolean cancelable)
	{
		// All dialog methods delegate to mDialogManager, which exists only after onCreate.
		mDialogManager.openLoadingDialog(text, cancelable);
	}


	/**
	 * 关闭加载中对话框
	 */
	public void dismissLoadingDialog()
	{
		mDialogManager.dismissLoadingDialog();
	}


	/**
	 * 打开"网络异常，查看设置对话框"
	 */
	public void openNetErrorDialog()
	{
		mDialogManager.openNetErrorDialog();
	}


	/**
	 * 关闭"网络异常，查看设置对话框"
	 */
	public void dismissNetErrorDialog()
	{
		mDialogManager.dismissNetErrorDialog();
	}


	/**
	 * 打开确认对话框
	 * 
	 * @param title
	 *            标题(null:不显示)
	 * @param text
	 *            内容文字
	 * @param positive
	 *            确定按钮文字
	 * @param negative
	 *            取消按钮文字
	 * @param cancelable
	 *            可否取消
	 * @param listener
	 *            点击监听器
	 */
	public void openConfirmDialog(String title, String text, String positive, String negative, boolean cancelable,
			DialogManager.OnConfirmDialogClickListener listener)
	{
		mDialogManager.openConfirmDialog(title, text, positive, negative, cancelable, listener);
	}


	/**
	 * 关闭确认对话框
	 */
	public void dismissConfirmDialog()
	{
		mDialogManager.dismissConfirmDialog();
	}


	/**
	 * 打开重试对话框
	 * 
	 * @param requestAble
	 *            Request、Response层
	 * @param request
	 *            发出的请求
	 * @param text
	 *            提示文字
	 * @param cancelable
	 *            是否可以取消
	 */
	public void openRetryDialog(RequestAble requestAble, CubeRequest request, String text, boolean cancelable)
	{
		mDialogManager.openRetryDialog(requestAble, request, text, cancelable);
	}


	/**
	 * 关闭重试对话框
	 */
	public void dismissRetryDialog()
	{
		mDialogManager.dismissRetryDialog();
	}


	@Override
	public void onNotify(int what, int arg1, int arg2, Object obj)
	{
		// Safe to call off the main thread. The four values travel in the Message and are
		// delivered to handleMessage on the handler's looper.
		mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2, obj));
	}

}
