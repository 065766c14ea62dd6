/*
 * Fragment base that builds its view from the shared base layout: an optional title bar on top,
 * then the body returned by createView stretched over the remaining space. Requests tied to the
 * fragment are cancelled when its view is destroyed. When the fragment becomes visible and
 * triggerQuery returns true, queryDataFromServer runs.
 */
package com.dratelor.xunwei.net_alarm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.view.TitleBarView;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.RequestAble;

/**
 * Fragment基类
 * 
 * 1.嵌入标题栏，提供设置标题栏的接口<br/>
 * 2.查找View的简便方法<br/>
 * 3.接入RequestAble接口，实现统一管理Request-Response<br/>
 */
public class BaseFragment extends Fragment implements RequestAble
{
	/** 所在的Activity */
	protected BaseActivity mActivity;

	/** 标题栏 */
	private TitleBarView mTitleBarView;


	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The host must be a BaseActivity, or this cast throws.
		mActivity = (BaseActivity) getActivity();

		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_base, null);

		if (showTitleBar())
		{
			mTitleBarView = new TitleBarView(mActivity);
			rootView.addView(mTitleBarView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// Subclasses must override createView, since the default null would make the next line
		// throw.
		View bodyView = createView(inflater,rootView,savedInstanceState);
		// Weight 1 gives the body all the height the title bar leaves.
		bodyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		rootView.addView(bodyView);
		
		return rootView;
	}


	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Tied to the view rather than the fragment, so a fragment kept alive without its view has
		// no requests running.
		Request.cancel(this);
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
	 * 在该方法中判断或获取内容并设置到相应UI容器中,子类中可调用getTitleBarView()方法设置标题栏
	 */
	protected void queryDataFromServer()
	{

	}


	/**
	 * 返回Fragment的UI内容view,如果获取this.getView()不为空即可认为可以显示内容
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	protected View createView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		return null;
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
	 * 在指定View中根据ID查找子View
	 * 
	 * @param view
	 * @param viewID
	 * @return
	 */
	public <T> T $(View view, int viewID)
	{
		return (T) view.findViewById(viewID);
	}


	/** 在这里决定当前页面是否需要进行数据查询 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		// This can be called before onCreateView, so an override of queryDataFromServer should
		// check getView(), as the createView comment suggests.
		if (isVisibleToUser && triggerQuery())
		{
			queryDataFromServer();
		}
	}


	/**
	 * 是否触发查询
	 * 
	 * @return 触发:true;不触发:false
	 */
	protected boolean triggerQuery()
	{
		return false;
	}

}
